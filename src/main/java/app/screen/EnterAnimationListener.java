/*
 * When an enter animation finishes, sets the enterIdle flag shared through
 * ScreenActivity.AnimationIdleFlags and calls runTransitions for the stored activity. The start
 * and repeat callbacks do nothing.
 */
package app.screen;

import android.view.animation.Animation;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class EnterAnimationListener implements Animation.AnimationListener {

    public final ScreenActivity activity;

    public EnterAnimationListener(ScreenActivity screenActivity) {
        super();

        this.activity = screenActivity;
    }

    @Override
    public void onAnimationStart(final Animation animation) {

    }

    @Override
    public void onAnimationEnd(final Animation animation) {
        Function0<Unit> task = new Function0<Unit>() {
            @Override
            public Unit invoke() {
                // mark the enter animation as finished
                ScreenActivity.AnimationIdleFlags.enterIdle = true;

                ScreenActivity.runTransitions(activity);

                return Unit.INSTANCE;
            }
        };

        // The work is posted to the activity's handler instead of run here, so it happens after
        // this callback has returned.
        new HandlerPost(activity.handler, task).run();
    }

    @Override
    public void onAnimationRepeat(final Animation animation) {

    }
}
