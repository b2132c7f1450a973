package d.g.b;

import kotlin.jvm.internal.Intrinsics;

/**
 * The null checks that compiled Kotlin code calls.
 */
public final class b_2 {

    private b_2() {
    }

    /** Reports a parameter declared non-null that was given null. */
    public static void a(String paramName) {
        throw new NullPointerException("Parameter specified as non-null is null: parameter " + paramName);
    }

    /** Reports a lateinit property that was read before it was set. */
    public static void b(String propertyName) {
        Intrinsics.throwUninitializedPropertyAccessException(propertyName);
    }

    /** Reports a value that must not be null and is. */
    public static void a(Object value, String expression) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }
}
