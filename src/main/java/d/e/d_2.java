package d.e;

import d.i.c_2;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

/**
 * Collection helpers of the Kotlin runtime.
 */
public final class d_2 {

    private d_2() {
    }

    /** The value for key; a missing key throws NoSuchElementException. */
    public static <K, V> V a(Map<K, V> map, K key) {
        return MapsKt.getValue(map, key);
    }

    /** Adds all the elements to the collection. */
    public static <T> void a(Collection<? super T> collection, T[] elements) {
        CollectionsKt.addAll(collection, elements);
    }

    /** The index in list that stands at index in its reversed view. */
    public static int a(List<?> list, int index) {
        int lastIndex = list.size() - 1;
        if (0 <= index && index <= lastIndex) {
            return lastIndex - index;
        }
        throw new IndexOutOfBoundsException(
                "Element index " + index + " must be in range [" + new c_2(0, lastIndex) + "].");
    }
}
