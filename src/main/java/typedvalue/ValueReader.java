package typedvalue;

import androidx.annotation.Nullable;

import java.util.List;
import java.util.Map;

public interface ValueReader {
    /**
     * The as* methods are opt* with a null default, so null means absent or not readable as that
     * type.
     */
    @Nullable
    default Boolean asBoolean(@Nullable Object obj) {
        return optBoolean(obj, null);
    }

    @Nullable
    default Double asDouble(@Nullable Object obj) {
        return optDouble(obj, null);
    }

    @Nullable
    default Float asFloat(@Nullable Object obj) {
        return optFloat(obj, null);
    }

    @Nullable
    default Integer asInteger(@Nullable Object obj) {
        return optInteger(obj, null);
    }

    @Nullable
    default <T> T asObject(@Nullable Object obj) throws Exception {
        return (T) optObject(obj, null);
    }

    @Nullable
    default String asString(@Nullable Object obj) {
        return optString(obj, null);
    }

    /**
     * The get* methods unbox with a primitive default, so a missing value and an unreadable one
     * return the same result.
     */
    default boolean getBoolean(@Nullable Object obj, boolean z) {
        Boolean asBoolean = asBoolean(obj);
        return asBoolean != null ? asBoolean.booleanValue() : z;
    }

    default float getFloat(@Nullable Object obj, float f) {
        Float asFloat = asFloat(obj);
        return asFloat != null ? asFloat.floatValue() : f;
    }

    default int getInt(@Nullable Object obj, int i) {
        Integer asInteger = asInteger(obj);
        return asInteger != null ? asInteger.intValue() : i;
    }

    default double getDouble(@Nullable Object obj, double d) {
        Double asDouble = asDouble(obj);
        return asDouble != null ? asDouble.doubleValue() : d;
    }

    @Nullable
    Boolean optBoolean(@Nullable Object obj, @Nullable Boolean bool);

    @Nullable
    Double optDouble(@Nullable Object obj, @Nullable Double d);

    @Nullable
    Float optFloat(@Nullable Object obj, @Nullable Float f);

    @Nullable
    Integer optInteger(@Nullable Object obj, @Nullable Integer num);

    @Nullable
    List<Object> optList(@Nullable Object obj);

    @Nullable
    Map<Object, Object> optMap(@Nullable Object obj);

    /**
     * Implementations may throw, so asObject and its callers must handle Exception too.
     */
    @Nullable
    <T> T optObject(@Nullable Object obj, @Nullable T t) throws Exception;

    @Nullable
    String optString(@Nullable Object obj, @Nullable String str);
}
