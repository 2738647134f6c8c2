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
    public String optString(@Nullable Object obj, @Nullable String str) {
        // Only an actual String matches; numbers and other types are never converted and give the
        // default.
        if (obj instanceof String) {
            return (String) obj;
        }
        return str;
    }

    @Override // typedvalue.ValueReader
    @Nullable
    public List<Object> optList(@Nullable Object obj) {
        if (obj instanceof List) {
            List list = (List) obj;
            // An empty list counts as absent. A non-empty one is copied, so callers can change the
            // result without touching the source.
            if (!list.isEmpty()) {
                return new ArrayList(list);
            }
        }
        return null;
    }

    @Override // typedvalue.ValueReader
    @Nullable
    public Integer optInteger(@Nullable Object obj, @Nullable Integer num) {
        // Exact type only: a Long or a Double holding a whole number still gives the default.
        if (obj instanceof Integer) {
            return (Integer) obj;
        }
        return num;
    }

    @Override // typedvalue.ValueReader
    @Nullable
    public Float optFloat(@Nullable Object obj, @Nullable Float f) {
        if (obj instanceof Float) {
            return (Float) obj;
        }
        return f;
    }

    @Override // typedvalue.ValueReader
    @Nullable
    public <T> T optObject(@Nullable Object obj, @Nullable T t) throws Exception {
        // Unchecked cast: any non-null value is returned, and a type mismatch shows up only where
        // the caller uses it as T.
        return obj != null ? (T) obj : t;
    }

    @Override // typedvalue.ValueReader
    @Nullable
    public Boolean optBoolean(@Nullable Object obj, @Nullable Boolean bool) {
        if (obj instanceof Boolean) {
            return (Boolean) obj;
        }
        return bool;
    }

    @Override // typedvalue.ValueReader
    @Nullable
    public Map<Object, Object> optMap(@Nullable Object obj) {
        if (obj instanceof Map) {
            Map map = (Map) obj;
            // Same rule as lists: an empty map gives null, and others come back as a new HashMap
            // copy.
            if (!map.isEmpty()) {
                return new HashMap(map);
            }
        }
        return null;
    }

    @Override // typedvalue.ValueReader
    @Nullable
    public Double optDouble(@Nullable Object obj, @Nullable Double d) {
        if (obj instanceof Double) {
            return (Double) obj;
        }
        return d;
    }
}
