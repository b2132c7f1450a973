package d.i;

import d.e.e;

/**
 * Iterates an int progression from first to last by step; d.e.e.next does the stepping.
 */
public final class b_2 extends e {

    /** The last element. */
    public final int b;

    /** Whether an element is left. */
    public boolean c;

    /** The element that next returns. */
    public int d;

    /** The step. */
    public final int e;

    public b_2(int first, int last, int step) {
        b = last;
        e = step;
        c = step > 0 ? first <= last : first >= last;
        d = c ? first : last;
    }

    @Override
    public boolean hasNext() {
        return c;
    }
}
