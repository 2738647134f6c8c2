/*
 * Converts loosely typed values in stages. It first tries exact-type matches through a
 * StrictValueReader, then widens numbers, then parses text. Each typed opt method returns its
 * default for null input and whenever every stage fails, and parse exceptions are passed to a_2.t
 * before that fallback. Object, list and map reads are delegated unchanged, and the inherited as
 * methods call these opt methods with a null default.
 */
package typedvalue;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;
import java.util.Map;

// Falls back to converting between numbers and strings when the strict reader finds no exact type.
public class LenientValueReader implements ValueReader {
    @NonNull
    private final ValueReader delegate = new StrictValueReader();

    @Override // typedvalue.ValueReader
    @Nullable
    public Boolean optBoolean(@Nullable Object value, @Nullable Boolean defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        // Only a real Boolean or a String is accepted, so a number such as 1 yields defaultValue.
        Boolean b = this.delegate.asBoolean(value);
        if (b != null) {
            return b;
        }
        String s = this.delegate.asString(value);
        if (s != null) {
            try {
                // parseBoolean returns true only for "true" in any letter case, so "yes" gives
                // false, not defaultValue.
                return Boolean.valueOf(Boolean.parseBoolean(s));
            } catch (Exception e) {
                io.bidmachine.core.a_2.t(e);
                return defaultValue;
            }
        }
        return defaultValue;
    }

    @Override // typedvalue.ValueReader
    @Nullable
    public Double optDouble(@Nullable Object value, @Nullable Double defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        Double d = this.delegate.asDouble(value);
        if (d != null) {
            return d;
        }
        // Only an Integer is widened here, exactly; for example, 3 becomes 3.0.
        Integer i = this.delegate.asInteger(value);
        if (i != null) {
            return Double.valueOf(i.doubleValue());
        }
        // This calls this class's own asString, which stringifies any object. A Float 2.5f or a
        // Long 7 becomes "2.5" or "7" and parses, while text that is not a number falls back to
        // defaultValue.
        String s = asString(value);
        if (s != null) {
            try {
                return Double.valueOf(Double.parseDouble(s));
            } catch (Exception e) {
                io.bidmachine.core.a_2.t(e);
                return defaultValue;
            }
        }
        return defaultValue;
    }

    @Override // typedvalue.ValueReader
    @Nullable
    public Float optFloat(@Nullable Object value, @Nullable Float defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        Float asFloat = this.delegate.asFloat(value);
        if (asFloat != null) {
            return asFloat;
        }
        Integer asInteger = this.delegate.asInteger(value);
        if (asInteger != null) {
            return Float.valueOf(asInteger.floatValue());
        }
        // As in optDouble, other types go through String.valueOf first, so a Double 2.5 becomes
        // 2.5f and a Boolean fails to parse and yields defaultValue.
        String asString = asString(value);
        if (asString != null) {
            try {
                return Float.valueOf(Float.parseFloat(asString));
            } catch (Exception e) {
                io.bidmachine.core.a_2.t(e);
            }
        }
        return defaultValue;
    }

    @Override // typedvalue.ValueReader
    @Nullable
    public Integer optInteger(@Nullable Object value, @Nullable Integer defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        Integer asInteger = this.delegate.asInteger(value);
        if (asInteger != null) {
            return asInteger;
        }
        // intValue truncates toward zero and clamps out-of-range values: 2.9 gives 2, -2.9 gives
        // -2, and 1e10 gives 2147483647.
        Double asDouble = this.delegate.asDouble(value);
        if (asDouble != null) {
            return Integer.valueOf(asDouble.intValue());
        }
        Float asFloat = this.delegate.asFloat(value);
        if (asFloat != null) {
            return Integer.valueOf(asFloat.intValue());
        }
        // Only real Strings are parsed; parseInt rejects "2.5" or " 3", so those fall back to defaultValue.
        String asString = this.delegate.asString(value);
        if (asString != null) {
            try {
                return Integer.valueOf(Integer.parseInt(asString));
            } catch (Exception e) {
                io.bidmachine.core.a_2.t(e);
            }
        }
        return defaultValue;
    }

    @Override // typedvalue.ValueReader
    @Nullable
    public <T> T optObject(@Nullable Object value, @Nullable T defaultValue) throws Exception {
        // Non-null values are returned uncast and unconverted; null yields defaultValue.
        return this.delegate.optObject(value, defaultValue);
    }

    @Override // typedvalue.ValueReader
    @Nullable
    public String optString(@Nullable Object value, @Nullable String defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        // Strings pass through unchanged. Anything else goes through String.valueOf, and the catch
        // covers a toString that throws.
        String string = this.delegate.asString(value);
        if (string != null) {
            return string;
        }
        try {
            return String.valueOf(value);
        } catch (Exception e) {
            io.bidmachine.core.a_2.t(e);
            return defaultValue;
        }
    }

    /**
     * Lists and maps get no lenient handling; the strict rules of copying and returning null for
     * empty apply.
     */
    @Override // typedvalue.ValueReader
    @Nullable
    public List<Object> optList(@Nullable Object value) {
        return this.delegate.optList(value);
    }

    @Override // typedvalue.ValueReader
    @Nullable
    public Map<Object, Object> optMap(@Nullable Object value) {
        return this.delegate.optMap(value);
    }
}
