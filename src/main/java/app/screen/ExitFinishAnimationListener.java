package app.screen;

import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import kotlin.jvm.internal.Intrinsics;

/**
 * Same as the exit-view listener, but it also finishes the activity when there is no screen left
 * to return to.
 */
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
        if (screenContainerLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("screenContainerLayout");
            throw null;
        }
        screenContainerLayout.removeView(removedView);

        // no target screen left: finish the activity
        if (exitTarget == null) {
            activity.finish();
        }

        d.g.a.a_2<d.d_2> task = new d.g.a.a_2<d.d_2>() {
            @Override
            public d.d_2 a() {
                // mark the exit animation as finished
                ScreenActivity.AnimationIdleFlags.exitIdle = true;

                ScreenActivity.runTransitions(activity);

                return d.d_2.a;
            }
        };

        b.a.a.a.a_2.a(activity.handler, task);
    }

    @Override
    public void onAnimationRepeat(final Animation animation) {

    }
}
