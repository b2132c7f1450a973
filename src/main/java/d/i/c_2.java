package d.i;

/**
 * An int range from first to last, both included.
 */
public final class c_2 {

    private final int first;

    private final int last;

    public c_2(int first, int last) {
        this.first = first;
        this.last = last;
    }

    @Override
    public String toString() {
        return first + ".." + last;
    }
}
