/*
 * Sets up the greenDAO database for the skip-button table. The master wraps an open database,
 * registers the one DAO and hands out sessions, and each session clones the master's DAO config.
 * The nested helpers open the file, create the table on first open and rebuild it when the version
 * changes. A master needs an already opened database, such as one from UpgradeOpenHelper, and
 * sessions only come from a master.
 */
package com.aserbao.aserbaosandroid.functions.database.greenDao.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of the greenDAO schema (schema version 1), written by hand in the generated shape:
 * wraps the database, registers WidgetButtonDescribeDao and opens sessions.
 */
public class WidgetButtonDaoMaster extends AbstractDaoMaster {
    /**
     * Passed both to the master and to the open helper. Raising it makes UpgradeOpenHelper drop
     * and recreate the table, which loses every stored row.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates the underlying database tables. */
    public static void createAllTables(Database db) {
        WidgetButtonDescribeDao.createTable(db);
    }

    /** Drops the underlying database tables. */
    public static void dropAllTables(Database db) {
        WidgetButtonDescribeDao.dropTable(db);
    }

    public WidgetButtonDaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public WidgetButtonDaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Builds the DaoConfig that every session later clones; a DAO class not registered here
        // has no entry in daoConfigMap.
        registerDaoClass(WidgetButtonDescribeDao.class);
    }

    /** Same as newSession(); the name DefaultApplication calls. */
    public WidgetButtonDaoSession newDaoSession() {
        return newSession();
    }

    @Override
    public WidgetButtonDaoSession newSession() {
        // Session scope caches loaded entities by key inside this session, so loading the same id
        // twice returns the same object.
        return new WidgetButtonDaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public WidgetButtonDaoSession newSession(IdentityScopeType type) {
        return new WidgetButtonDaoSession(db, type, daoConfigMap);
    }

    /**
     * Opens the database file and creates the tables on first use.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            createAllTables(db);
        }
    }

    /**
     * The helper DefaultApplication opens: an upgrade drops all tables and creates them again
     * (the built-in buttons are seeded again by AdConfigManager).
     */
    public static class UpgradeOpenHelper extends OpenHelper {
        public UpgradeOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            // Dropping must come first, because the create statement uses IF NOT EXISTS and on its
            // own would keep the old table layout.
            dropAllTables(db);
            onCreate(db);
        }
    }
}
