/*
 * Map-backed implementation of the reader contract. Every typed read first resolves the raw object
 * through rawOr, with the caller's default as the fallback. It then hands both to the ValueReader
 * converter, so the default applies when the key is missing and again when conversion fails. The
 * no-argument constructor pairs a ConcurrentHashMap, which rejects null keys and values, with a
 * LenientValueReader. All writes go straight to the map returned by getMap.
 */
package typedvalue;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class KeyedValueStore<K> implements KeyedValueReader<K> {
    @NonNull
    private final ValueReader converter;
    @NonNull
    private final Map<K, Object> store;

    public KeyedValueStore() {
        this(new ConcurrentHashMap(), new LenientValueReader());
    }

    public void clear() {
        getMap().clear();
    }

    @Override // typedvalue.KeyedValueReader
    public boolean contains(@NonNull K key) {
        return getMap().containsKey(key);
    }

    /**
     * Returns the live backing map, not a copy; changes made through it alter the store directly.
     */
    @NonNull
    public Map<K, Object> getMap() {
        return this.store;
    }

    /**
     * With the default ConcurrentHashMap, a null key or value throws NullPointerException.
     */
    public void put(@NonNull K key, @NonNull Object value) {
        getMap().put(key, value);
    }

    /**
     * A null src just empties the store. Clearing and copying are separate steps, so a concurrent
     * reader can see the map empty or partly filled.
     */
    public void replaceAll(@Nullable Map<K, Object> src) {
        clear();
        if (src != null) {
            getMap().putAll(src);
        }
    }

    /**
     * With the lenient reader, a stored "true" gives true. Any other string, such as "yes", gives
     * false rather than the default. A stored 5 is neither a Boolean nor a String, so defaultValue
     * comes back.
     */
    @Override // typedvalue.KeyedValueReader
    public boolean booleanOr(@NonNull K key, boolean defaultValue) {
        return this.converter.getBoolean(rawOr(key, defaultValue), defaultValue);
    }

    @Override // typedvalue.KeyedValueReader
    public double doubleOr(@NonNull K key, double defaultValue) {
        return this.converter.getDouble(rawOr(key, defaultValue), defaultValue);
    }

    @Override // typedvalue.KeyedValueReader
    public float floatOr(@NonNull K key, float defaultValue) {
        return this.converter.getFloat(rawOr(key, defaultValue), defaultValue);
    }

    @Override // typedvalue.KeyedValueReader
    public int intOr(@NonNull K key, int defaultValue) {
        return this.converter.getInt(rawOr(key, defaultValue), defaultValue);
    }

    @Override // typedvalue.KeyedValueReader
    @Nullable
    public Boolean nullableBoolean(@NonNull K key, @Nullable Boolean defaultValue) {
        return this.converter.optBoolean(rawOr(key, defaultValue), defaultValue);
    }

    @Override // typedvalue.KeyedValueReader
    @Nullable
    public Double nullableDouble(@NonNull K key, @Nullable Double defaultValue) {
        return this.converter.optDouble(rawOr(key, defaultValue), defaultValue);
    }

    @Override // typedvalue.KeyedValueReader
    @Nullable
    public Float nullableFloat(@NonNull K key, @Nullable Float defaultValue) {
        return this.converter.optFloat(rawOr(key, defaultValue), defaultValue);
    }

    @Override // typedvalue.KeyedValueReader
    @Nullable
    public Integer integerOr(@NonNull K key, @Nullable Integer defaultValue) {
        return this.converter.optInteger(rawOr(key, defaultValue), defaultValue);
    }

    /**
     * Passes null as the fallback, so a missing key and an empty or non-list value all give null.
     */
    @Override // typedvalue.KeyedValueReader
    @Nullable
    public List<Object> listOrNull(@NonNull K key) {
        return this.converter.optList(rawOr(key, null));
    }

    @Override // typedvalue.KeyedValueReader
    @Nullable
    public Map<Object, Object> mapOrNull(@NonNull K key) {
        return this.converter.optMap(rawOr(key, null));
    }

    /**
     * The value is returned through an unchecked cast to T; defaultValue comes back only for a
     * missing key or a stored null.
     */
    @Override // typedvalue.KeyedValueReader
    @Nullable
    public <T> T objectOr(@NonNull K key, @Nullable T defaultValue) throws Exception {
        return this.converter.optObject(rawOr(key, defaultValue), defaultValue);
    }

    /**
     * Checks contains before get, so a key mapped to null in a map that allows nulls returns null,
     * not defaultValue.
     */
    @Override // typedvalue.KeyedValueReader
    @Nullable
    public Object rawOr(@NonNull K key, @Nullable Object defaultValue) {
        if (contains(key)) {
            return getMap().get(key);
        }
        return defaultValue;
    }

    /**
     * With the lenient reader, any non-null stored value becomes text through String.valueOf; for
     * example, a stored 42 gives "42".
     */
    @Override // typedvalue.KeyedValueReader
    @Nullable
    public String stringOr(@NonNull K key, @Nullable String defaultValue) {
        return this.converter.optString(rawOr(key, defaultValue), defaultValue);
    }

    /**
     * Both arguments are kept by reference, and the map becomes the live store behind getMap.
     */
    public KeyedValueStore(@NonNull Map<K, Object> store, @NonNull ValueReader converter) {
        this.store = store;
        this.converter = converter;
    }
}
