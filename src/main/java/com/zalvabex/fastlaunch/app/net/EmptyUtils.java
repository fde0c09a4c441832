/*
 * Null and emptiness checks used by the networking code; isEmpty treats a type-specific sentinel
 * value as empty, not only null.
 */
package com.zalvabex.fastlaunch.app.net;

import java.util.Collection;
import java.util.Date;
import java.util.Map;

import org.json.JSONObject;

public class EmptyUtils {

    public static boolean isNull(Object o) {
        return o == null;
    }

    public static boolean isNotNull(Object o) {
        return !isNull(o);
    }

    /**
     * Empty means "" for String, epoch 0 for Date, MIN_VALUE for Long and Integer, size 0 for
     * Collection and Map, and no keys for JSONObject. Anything else is empty when its toString is
     * empty. For example, Integer 0 is not empty but Integer.MIN_VALUE is.
     */
    public static boolean isEmpty(Object o) {
        if (isNull(o)) {
            return true;
        } else if (o instanceof String) {
            return ((String) o).equals("");
        } else if (o instanceof Date) {
            return ((Date) o).getTime() == 0L;
        } else if (o instanceof Long) {
            return (Long) o == Long.MIN_VALUE;
        } else if (o instanceof Integer) {
            return (Integer) o == Integer.MIN_VALUE;
        } else if (o instanceof Collection) {
            return ((Collection) o).size() == 0;
        } else if (o instanceof Map) {
            return ((Map) o).size() == 0;
        } else {
            return o instanceof JSONObject ? !((JSONObject) o).keys().hasNext() : o.toString().equals("");
        }
    }

    public static boolean isNotEmpty(Object o) {
        return !isEmpty(o);
    }
}
