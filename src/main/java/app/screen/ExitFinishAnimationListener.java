/*
 * When an exit animation ends, removes the animated view from the activity's screen container and
 * finishes the activity if there is no exit target. It then posts a task that sets
 * ScreenActivity's shared exitIdle flag and reruns runTransitions. The view is removed at once
 * inside the callback, while the flag and the transitions wait for the handler.
 */
package app.screen;

import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class ExitFinishAnimationListener implements Animation.AnimationListener {

    public final ScreenActivity activity;

    public final View removedView;

    public final ScreenActivity.ScreenHolder exitTarget;

    public ExitFinishAnimationListener(ScreenActivity screenActivity,
                                       View viewToRemove,
                                       ScreenActivity.ScreenHolder target) {
        super();

        activity = screenActivity;
        removedView = viewToRemove;
        exitTarget = target;
    }

    @Override
    public void onAnimationStart(final Animation animation) {

    }

    @Override
    public void onAnimationEnd(final Animation animation) {
        FrameLayout screenContainerLayout = activity.screenContainerLayout;
        // An unset container throws UninitializedPropertyAccessException before anything is
        // removed or finished.
        if (screenContainerLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("screenContainerLayout");
            throw null;
        }
        screenContainerLayout.removeView(removedView);

        // no target screen left: finish the activity
        if (exitTarget == null) {
            // finish() does not skip the posted task below, so the flag is still set and the
            // transitions still run.
            activity.finish();
        }

        Function0<Unit> task = new Function0<Unit>() {
            @Override
            public Unit invoke() {
                // mark the exit animation as finished
                ScreenActivity.AnimationIdleFlags.exitIdle = true;

                ScreenActivity.runTransitions(activity);

                return Unit.INSTANCE;
            }
        };

        new HandlerPost(activity.handler, task).run();
    }

    @Override
    public void onAnimationRepeat(final Animation animation) {

    }
}
