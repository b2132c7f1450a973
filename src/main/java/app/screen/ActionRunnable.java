package app.screen;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

/**
 * Runs the given action and checks that it returned a value.
 */
public final class ActionRunnable implements Runnable {

    public final Function0 action;

    public ActionRunnable(Function0 action) {
        super();

        this.action = action;
    }

    @Override
    public void run() {
        // The action's result is checked as non-null, labelled "invoke(...)", and otherwise thrown
        // away.
        Intrinsics.checkNotNullExpressionValue(action.invoke(), "invoke(...)");
    }
}
