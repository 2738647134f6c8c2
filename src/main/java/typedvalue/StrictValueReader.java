/*
 * Reads a value only when it is already an instance of the requested type, with no conversion: an
 * Integer is never read as a Double, and "1" is never read as an Integer. Scalar reads otherwise
 * return the caller's default. This includes null input, because instanceof is false for null.
 */
package typedvalue;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// Accepts only values that already have the requested type; empty lists and maps yield null.
public class StrictValueReader implements ValueReader {
    @Override // typedvalue.ValueReader
    @Nullable
    public String optString(@Nullable Object value, @Nullable String defaultValue) {
        if (value instanceof String) {
            return (String) value;
        }
        return defaultValue;
    }

    /**
     * A non-empty list is copied into a new ArrayList, so callers can modify the result without
     * touching the stored list. The copy is shallow, and an empty list gives null.
     */
    @Override // typedvalue.ValueReader
    @Nullable
    public List<Object> optList(@Nullable Object value) {
        if (value instanceof List) {
            List list = (List) value;
            if (!list.isEmpty()) {
                return new ArrayList(list);
            }
        }
        return null;
    }

    @Override // typedvalue.ValueReader
    @Nullable
    public Integer optInteger(@Nullable Object value, @Nullable Integer defaultValue) {
        if (value instanceof Integer) {
            return (Integer) value;
        }
        return defaultValue;
    }

    @Override // typedvalue.ValueReader
    @Nullable
    public Float optFloat(@Nullable Object value, @Nullable Float defaultValue) {
        if (value instanceof Float) {
            return (Float) value;
        }
        return defaultValue;
    }

    /**
     * Unchecked cast to T with no type check, so a mismatch fails only where the caller uses the
     * result.
     */
    @Override // typedvalue.ValueReader
    @Nullable
    public <T> T optObject(@Nullable Object value, @Nullable T defaultValue) throws Exception {
        return value != null ? (T) value : defaultValue;
    }

    @Override // typedvalue.ValueReader
    @Nullable
    public Boolean optBoolean(@Nullable Object value, @Nullable Boolean defaultValue) {
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        return defaultValue;
    }

    /**
     * Same rule as for lists: a shallow HashMap copy of a non-empty map, otherwise null.
     */
    @Override // typedvalue.ValueReader
    @Nullable
    public Map<Object, Object> optMap(@Nullable Object value) {
        if (value instanceof Map) {
            Map map = (Map) value;
            if (!map.isEmpty()) {
                return new HashMap(map);
            }
        }
        return null;
    }

    @Override // typedvalue.ValueReader
    @Nullable
    public Double optDouble(@Nullable Object value, @Nullable Double defaultValue) {
        if (value instanceof Double) {
            return (Double) value;
        }
        return defaultValue;
    }
}
