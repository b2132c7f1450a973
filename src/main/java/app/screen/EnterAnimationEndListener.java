package app.screen;

import android.view.animation.Animation;

/**
 * Marks the enter animation as finished and resumes pending transitions, with that work posted to
 * the activity's handler.
 */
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
        d.g.a.a_2<d.d_2> task = new d.g.a.a_2<d.d_2>() {
            @Override
            public d.d_2 a() {
                // mark the enter animation as finished
                ScreenActivity.AnimationIdleFlags.enterIdle = true;

                ScreenActivity.runTransitions(activity);

                return d.d_2.a;
            }
        };

        // The work is posted rather than run here, so it runs in a later turn of the handler's
        // loop and not from inside the animation callback.
        b.a.a.a.a_2.a(activity.handler, task);
    }

    @Override
    public void onAnimationRepeat(final Animation animation) {

    }
}
