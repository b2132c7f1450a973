package app.screen;

import android.view.animation.Animation;

/**
 * Does the same as EnterAnimationEndListener: it sets the enter idle flag and runs transitions on
 * the handler.
 */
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
        d.g.a.a_2<d.d_2> task = new d.g.a.a_2<d.d_2>() {
            @Override
            public d.d_2 a() {
                // mark the enter animation as finished
                ScreenActivity.AnimationIdleFlags.enterIdle = true;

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
