/*
 * Animation listener that, when an enter animation ends, sets ScreenActivity's shared enterIdle
 * flag and reruns ScreenActivity.runTransitions for the stored activity. Only onAnimationEnd acts;
 * start and repeat events are ignored.
 */
package app.screen;

import android.view.animation.Animation;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class EnterAnimationEndListener implements Animation.AnimationListener {

    public final ScreenActivity activity;

    public EnterAnimationEndListener(ScreenActivity screenActivity) {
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

        // HandlerPost posts the task to activity.handler, so the flag and the transitions take
        // effect on a later handler turn, not inside this animation callback.
        new HandlerPost(activity.handler, task).run();
    }

    @Override
    public void onAnimationRepeat(final Animation animation) {

    }
}
