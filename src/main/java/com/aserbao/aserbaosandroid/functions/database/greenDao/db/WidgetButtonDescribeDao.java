/*
 * Maps WidgetButtonDescribe objects to rows of one SQLite table for greenDAO. Static methods
 * create and drop the table, bindValues writes an entity's 13 fields into a statement, and
 * readEntity turns a cursor row back into an entity. Column order is the shared contract:
 * Properties ordinal n is bind index n+1 and cursor column offset+n, and readEntity passes values
 * in the constructor's argument order. Changing or moving a column means editing the create
 * statement, Properties, both bind methods and both read methods together, and raising the schema
 * version.
 */
package com.aserbao.aserbaosandroid.functions.database.greenDao.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.zalvabex.fastlaunch.mvp.model.WidgetButtonDescribe;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "WIDGET_BUTTON_DESCRIBE" (built-in skip buttons), written by hand in the shape
 * greenDAO generates. Columns follow WidgetButtonDescribe's 13-argument constructor.
 */
public class WidgetButtonDescribeDao extends AbstractDao<WidgetButtonDescribe, Long> {

    public static final String TABLENAME = "WIDGET_BUTTON_DESCRIBE";

    /**
     * _id as INTEGER PRIMARY KEY makes it SQLite's rowid. The int columns are NOT NULL because the
     * entity holds them as primitives and always binds a value.
     */
    private static final String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS \"WIDGET_BUTTON_DESCRIBE\" ("
            + "\"_id\" INTEGER PRIMARY KEY NOT NULL ,"
            + "\"PACKAGE_NAME\" TEXT,"
            + "\"ACTIVITY_NAME\" TEXT,"
            + "\"CLASS_NAME\" TEXT,"
            + "\"ID_NAME\" TEXT,"
            + "\"DESCRIBE\" TEXT,"
            + "\"TEXT\" TEXT,"
            + "\"BOTTOM\" INTEGER NOT NULL ,"
            + "\"LEFT\" INTEGER NOT NULL ,"
            + "\"RIGHT\" INTEGER NOT NULL ,"
            + "\"TOP\" INTEGER NOT NULL ,"
            + "\"ACTION_TYPE\" INTEGER NOT NULL ,"
            + "\"DELAY_DURATION\" INTEGER NOT NULL );";

    private static final String DROP_TABLE_SQL = "DROP TABLE IF EXISTS \"WIDGET_BUTTON_DESCRIBE\"";

    /**
     * Properties of entity WidgetButtonDescribe; ordinals are the column positions.
     */
    public static class Properties {
        /**
         * The boolean marks the primary key, and the last argument is the column name used in
         * queries built from these properties.
         */
        public static final Property Id = new Property(0, long.class, "id", true, "_id");
        public static final Property PackageName = new Property(1, String.class, "packageName", false, "PACKAGE_NAME");
        public static final Property ActivityName = new Property(2, String.class, "activityName", false, "ACTIVITY_NAME");
        public static final Property ClassName = new Property(3, String.class, "className", false, "CLASS_NAME");
        public static final Property IdName = new Property(4, String.class, "idName", false, "ID_NAME");
        public static final Property Describe = new Property(5, String.class, "describe", false, "DESCRIBE");
        public static final Property Text = new Property(6, String.class, "text", false, "TEXT");
        public static final Property Bottom = new Property(7, int.class, "bottom", false, "BOTTOM");
        public static final Property Left = new Property(8, int.class, "left", false, "LEFT");
        public static final Property Right = new Property(9, int.class, "right", false, "RIGHT");
        public static final Property Top = new Property(10, int.class, "top", false, "TOP");
        public static final Property ActionType = new Property(11, int.class, "actionType", false, "ACTION_TYPE");
        public static final Property DelayDuration = new Property(12, int.class, "delayDuration", false, "DELAY_DURATION");
    }

    public WidgetButtonDescribeDao(DaoConfig config, WidgetButtonDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the table (if it is not there yet). */
    public static void createTable(Database db) {
        db.execSQL(CREATE_TABLE_SQL);
    }

    /** Drops the table (if it exists). */
    public static void dropTable(Database db) {
        db.execSQL(DROP_TABLE_SQL);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, WidgetButtonDescribe entity) {
        // Statements are reused across entities. Without clearing, a null string, which bindText
        // leaves unbound, would keep the previous entity's value.
        stmt.clearBindings();
        // The id is a primitive and is always bound, so SQLite stores it as given, 0 included,
        // instead of choosing a new rowid. A plain insert of an id already in the table fails on
        // the primary key.
        stmt.bindLong(1, entity.getId());
        bindText(stmt, 2, entity.getPackageName());
        bindText(stmt, 3, entity.getActivityName());
        bindText(stmt, 4, entity.getClassName());
        bindText(stmt, 5, entity.getIdName());
        bindText(stmt, 6, entity.getDescribe());
        bindText(stmt, 7, entity.getText());
        stmt.bindLong(8, entity.getBottom());
        stmt.bindLong(9, entity.getLeft());
        stmt.bindLong(10, entity.getRight());
        stmt.bindLong(11, entity.getTop());
        stmt.bindLong(12, entity.getActionType());
        stmt.bindLong(13, entity.getDelayDuration());
    }

    // The raw-SQLite form greenDAO uses on Android databases: the same bindings through its wrapper.
    @Override
    protected final void bindValues(SQLiteStatement stmt, WidgetButtonDescribe entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    // A null String column stays unbound (SQL NULL), as greenDAO's generated code does.
    private static void bindText(DatabaseStatement stmt, int index, String value) {
        if (value != null) {
            stmt.bindString(index, value);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is column 0 relative to offset, the same column readEntity reads as the id.
        return cursor.getLong(offset + 0);
    }

    @Override
    public WidgetButtonDescribe readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, for example 0 for a plain
        // query. String columns go through isNull so that SQL NULL comes back as null; the int
        // columns are NOT NULL and are read directly.
        return new WidgetButtonDescribe(
                cursor.getLong(offset + 0),
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5),
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6),
                cursor.getInt(offset + 7),
                cursor.getInt(offset + 8),
                cursor.getInt(offset + 9),
                cursor.getInt(offset + 10),
                cursor.getInt(offset + 11),
                cursor.getInt(offset + 12));
    }

    @Override
    public void readEntity(Cursor cursor, WidgetButtonDescribe entity, int offset) {
        // Fills an existing object in place with the same column mapping as the constructor form,
        // so both methods must change together.
        entity.setId(cursor.getLong(offset + 0));
        entity.setPackageName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setActivityName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setClassName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIdName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDescribe(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setText(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setBottom(cursor.getInt(offset + 7));
        entity.setLeft(cursor.getInt(offset + 8));
        entity.setRight(cursor.getInt(offset + 9));
        entity.setTop(cursor.getInt(offset + 10));
        entity.setActionType(cursor.getInt(offset + 11));
        entity.setDelayDuration(cursor.getInt(offset + 12));
    }

    @Override
    protected final Long updateKeyAfterInsert(WidgetButtonDescribe entity, long rowId) {
        // For an INTEGER PRIMARY KEY table the rowid equals the stored _id, so after an insert the
        // entity's id matches its row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(WidgetButtonDescribe entity) {
        // A null entity gives a null key instead of throwing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(WidgetButtonDescribe entity) {
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
