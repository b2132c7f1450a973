package app.bollywood.ui.util;

import java.util.HashMap;
import java.util.Map;

/**
 * A two-way map: forward maps each key to its value, inverse each value back to its key.
 */
public final class BiMap<K, V> {

    public final Map<K, V> forward = new HashMap<>();

    public final Map<V, K> inverse = new HashMap<>();

    /**
     * Putting a key or value again does not remove its earlier pairing from the other map.
     */
    public void put(K key, V value) {
        forward.put(key, value);
        inverse.put(value, key);
    }
}
