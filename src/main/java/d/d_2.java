package d;

/**
 * The unit value: what an action returns when it has nothing to return.
 */
public final class d_2 {

    public static final d_2 a = new d_2();

    private d_2() {
    }
}
