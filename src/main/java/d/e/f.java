/*
 * Map interface that adds one method, a, taking a key and returning a value.
 */
package d.e;

import java.util.Map;

public interface f<K, V> extends Map<K, V>
{
    public V a(K key);
}
