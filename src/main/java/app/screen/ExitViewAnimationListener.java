/*
 * Exit cleanup like ExitFinishAnimationListener's, without the finish step. The view passed in is
 * taken out of screenContainerLayout, then a task is posted to activity.handler that sets the
 * shared exitIdle flag and calls runTransitions.
 */
package app.screen;

import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

/**
 * Removes the exited view from the screen container once its animation ends,
 * then runs the pending transitions.
 */
public final class ExitViewAnimationListener implements Animation.AnimationListener {

    public final ScreenActivity activity;

    public final View removedView;

    public ExitViewAnimationListener(ScreenActivity screenActivity, View viewToRemove) {
        super();

        this.activity = screenActivity;
        this.removedView = viewToRemove;
    }

    @Override
    public void onAnimationStart(final Animation animation) {

    }

    @Override
    public void onAnimationEnd(final Animation animation) {
        FrameLayout screenContainerLayout = activity.screenContainerLayout;
        // When the activity's container was never set, this throws
        // UninitializedPropertyAccessException, so the view stays and no task is posted.
        if (screenContainerLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("screenContainerLayout");
            throw null;
        }
        screenContainerLayout.removeView(removedView);

        Function0<Unit> task = new Function0<Unit>() {
            @Override
            public Unit invoke() {
                // mark the exit animation as finished
                ScreenActivity.AnimationIdleFlags.exitIdle = true;

                ScreenActivity.runTransitions(activity);

                return Unit.INSTANCE;
            }
        };

        // The flag and the transitions therefore take effect on a later handler turn.
        new HandlerPost(activity.handler, task).run();
    }

    @Override
    public void onAnimationRepeat(final Animation animation) {

    }
}
