package d.i;

import d.e.e;

/**
 * Iterates an int progression from first to last by step; d.e.e.next does the stepping.
 */
public final class b_2 extends e {

    /** The last element. */
    public final int finalElement;

    /** Whether an element is left. */
    public boolean hasNext;

    /** The element that next returns. */
    public int next;

    /** The step. */
    public final int step;

    public b_2(int first, int last, int step) {
        finalElement = last;
        this.step = step;
        // The sign of step sets the direction: (5, 1, -1) has elements, while (5, 1, 1) is empty.
        hasNext = step > 0 ? first <= last : first >= last;
        // An empty progression parks next on last with hasNext false.
        next = hasNext ? first : last;
    }

    @Override
    public boolean hasNext() {
        return hasNext;
    }
}
