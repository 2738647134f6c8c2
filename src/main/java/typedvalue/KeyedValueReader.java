/*
 * Read contract for a keyed store of loosely typed values. Implementations supply the raw lookup
 * and the typed readers that take a default. The default methods here layer convenience getters on
 * those readers by fixing the default to null, zero or false. Only applyOrDefault adds logic of
 * its own: it maps the raw value through a caller-supplied function.
 */
package typedvalue;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.bidmachine.Function;

import java.util.List;
import java.util.Map;

public interface KeyedValueReader<K> {
    boolean contains(@NonNull K key);

    @Nullable
    <T> T objectOr(@NonNull K key, @Nullable T defaultValue) throws Exception;

    @Nullable
    Object rawOr(@NonNull K key, @Nullable Object defaultValue);

    @Nullable
    String stringOr(@NonNull K key, @Nullable String defaultValue);

    /**
     * Looks up the raw value, falling back to defaultValue when the key is absent, and applies f
     * to it. If the key is missing and defaultValue is non-null, f is applied to defaultValue
     * itself. A null raw value returns null without calling f. Any exception from f is caught and
     * defaultValue is returned, so f must not rely on throwing to signal errors to the caller.
     */
    @Nullable
    default <T> T applyOrDefault(@NonNull K key, @Nullable T defaultValue, @NonNull Function<Object, T> f) {
        try {
            Object raw = rawOr(key, defaultValue);
            if (raw == null) {
                return null;
            }
            return f.apply(raw);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /**
     * Passes FALSE as the default, so a missing key gives FALSE rather than null, despite the
     * nullable return.
     */
    @Nullable
    default Boolean getBoolean(@NonNull K key) {
        return nullableBoolean(key, Boolean.FALSE);
    }

    default boolean getBooleanOrFalse(@NonNull K key) {
        return booleanOr(key, false);
    }

    default double getDouble(@NonNull K key) {
        return doubleOr(key, 0.0d);
    }

    @Nullable
    default Double getDoubleObject(@NonNull K key) {
        return nullableDouble(key, null);
    }

    default float getFloat(@NonNull K key) {
        return floatOr(key, 0.0f);
    }

    @Nullable
    default Float getNullableFloat(@NonNull K key) {
        return nullableFloat(key, null);
    }

    default int getInt(@NonNull K key) {
        return intOr(key, 0);
    }

    @Nullable
    default Integer getInteger(@NonNull K key) {
        return integerOr(key, null);
    }

    /**
     * With a null default, a missing key, a stored null and a failing f all produce null.
     */
    @Nullable
    default <T> T getMapped(@NonNull K key, @NonNull Function<Object, T> f) {
        return applyOrDefault(key, null, f);
    }

    @Nullable
    default Object getRaw(@NonNull K key) {
        return rawOr(key, null);
    }

    @Nullable
    default String getString(@NonNull K key) {
        return stringOr(key, null);
    }

    /**
     * Unchecked cast, so a type mismatch surfaces only where the caller uses the result.
     */
    @Nullable
    default <T> T getObject(@NonNull K key) throws Exception {
        return (T) objectOr(key, null);
    }

    boolean booleanOr(@NonNull K key, boolean defaultValue);

    double doubleOr(@NonNull K key, double defaultValue);

    float floatOr(@NonNull K key, float defaultValue);

    @Nullable
    Float nullableFloat(@NonNull K key, @Nullable Float defaultValue);

    int intOr(@NonNull K key, int defaultValue);

    @Nullable
    Integer integerOr(@NonNull K key, @Nullable Integer defaultValue);

    @Nullable
    Boolean nullableBoolean(@NonNull K key, @Nullable Boolean defaultValue);

    @Nullable
    Double nullableDouble(@NonNull K key, @Nullable Double defaultValue);

    /**
     * List and map reads take no default; null stands for both absent and unconvertible.
     */
    @Nullable
    List<Object> listOrNull(@NonNull K key);

    @Nullable
    Map<Object, Object> mapOrNull(@NonNull K key);
}
