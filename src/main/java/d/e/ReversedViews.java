package d.e;

import java.util.List;

import kotlin.ranges.IntRange;

/**
 * The reversed index of the Kotlin runtime, whose own is private to its reversed views.
 */
public final class ReversedViews {

    private ReversedViews() {
    }

    /** The index in list that stands at index in its reversed view. */
    public static int reverseElementIndex(List<?> list, int index) {
        // An empty list gives lastIndex -1, so every index throws. For example, size 5 and index 1
        // give 3.
        int lastIndex = list.size() - 1;
        if (0 <= index && index <= lastIndex) {
            return lastIndex - index;
        }
        throw new IndexOutOfBoundsException(
                "Element index " + index + " must be in range [" + new IntRange(0, lastIndex) + "].");
    }
}
