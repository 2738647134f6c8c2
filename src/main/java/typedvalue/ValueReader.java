/*
 * Conversion contract from an untyped object to typed values. Implementers supply the opt methods,
 * which take a default. The as methods call them with a null default, so null means not
 * convertible. The get methods unbox that result and substitute the primitive default when it is
 * null.
 */
package typedvalue;

import androidx.annotation.Nullable;

import java.util.List;
import java.util.Map;

public interface ValueReader {
    @Nullable
    default Boolean asBoolean(@Nullable Object value) {
        return optBoolean(value, null);
    }

    @Nullable
    default Double asDouble(@Nullable Object value) {
        return optDouble(value, null);
    }

    @Nullable
    default Float asFloat(@Nullable Object value) {
        return optFloat(value, null);
    }

    @Nullable
    default Integer asInteger(@Nullable Object value) {
        return optInteger(value, null);
    }

    /**
     * Unchecked generic cast of optObject's result.
     */
    @Nullable
    default <T> T asObject(@Nullable Object value) throws Exception {
        return (T) optObject(value, null);
    }

    @Nullable
    default String asString(@Nullable Object value) {
        return optString(value, null);
    }

    /**
     * Calls asBoolean rather than passing the default on, so the primitive default applies
     * whenever the implementation yields null.
     */
    default boolean getBoolean(@Nullable Object value, boolean defaultValue) {
        Boolean asBoolean = asBoolean(value);
        return asBoolean != null ? asBoolean.booleanValue() : defaultValue;
    }

    default float getFloat(@Nullable Object value, float defaultValue) {
        Float asFloat = asFloat(value);
        return asFloat != null ? asFloat.floatValue() : defaultValue;
    }

    /**
     * For example, with the lenient reader, getInt("x", 7) gives 7, because parsing "x" fails and
     * the conversion yields null.
     */
    default int getInt(@Nullable Object value, int defaultValue) {
        Integer asInteger = asInteger(value);
        return asInteger != null ? asInteger.intValue() : defaultValue;
    }

    default double getDouble(@Nullable Object value, double defaultValue) {
        Double asDouble = asDouble(value);
        return asDouble != null ? asDouble.doubleValue() : defaultValue;
    }

    @Nullable
    Boolean optBoolean(@Nullable Object value, @Nullable Boolean defaultValue);

    @Nullable
    Double optDouble(@Nullable Object value, @Nullable Double defaultValue);

    @Nullable
    Float optFloat(@Nullable Object value, @Nullable Float defaultValue);

    @Nullable
    Integer optInteger(@Nullable Object value, @Nullable Integer defaultValue);

    /**
     * Takes no default: null covers both absent and unconvertible values.
     */
    @Nullable
    List<Object> optList(@Nullable Object value);

    @Nullable
    Map<Object, Object> optMap(@Nullable Object value);

    @Nullable
    <T> T optObject(@Nullable Object value, @Nullable T defaultValue) throws Exception;

    @Nullable
    String optString(@Nullable Object value, @Nullable String defaultValue);
}
