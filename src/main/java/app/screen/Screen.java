package app.screen;

import android.os.Bundle;
import android.view.View;

import java.lang.ref.WeakReference;

import kotlin.jvm.internal.Intrinsics;

/**
 * A screen hosted by a ScreenActivity that keeps track of its own lifecycle state.
 */
public abstract class Screen<T> {

    /**
     * Starts as an empty weak reference, so getActivity returns null until setActivity is called,
     * and again once the activity is collected.
     */
    public WeakReference<ScreenActivity> activityRef = new WeakReference<>(null);

    /**
     * Null until a lifecycle step first sets it; getState throws while it is still null.
     */
    public ScreenState state;

    /** Create the view for this page. */
    public abstract View createView(Bundle savedInstanceState,
                                    ScreenActivity.ViewFactory screenLayoutInflater);

    /** Called right after the screen has entered the CREATED state. */
    public void onCreate(Bundle savedInstanceState) {

    }

    /** Answered by {@link ScreenTransitions#isBackHandled}; false unless overridden. */
    public boolean allowsBack() {
        return false;
    }

    /** Returns the hosting activity, or null if it is no longer reachable. */
    public final ScreenActivity getActivity() {
        return activityRef.get();
    }

    /** Sets the activity hosting this screen. */
    public final void setActivity(ScreenActivity screenActivity) {
        if (screenActivity == null) {
            Intrinsics.checkNotNullParameter(screenActivity, "screenActivity");
            throw null;
        }

        activityRef = new WeakReference<>(screenActivity);
    }

    /**
     * Throws instead of returning null when no state has been set yet, so calling it before create
     * is an error.
     */
    public final ScreenState getState() {
        if (state == null) {
            Intrinsics.throwUninitializedPropertyAccessException("state");
            throw null;
        }
        return state;
    }

    public final void setState(ScreenState state) {
        if (state == null) {
            Intrinsics.checkNotNullParameter(state, "state");
            throw null;
        }

        this.state = state;
    }

    /**
     * CREATED through RESUMED are the entry states; PAUSED through DESTROYED are their exit
     * counterparts, paired in ScreenTransitions.
     */
    public enum ScreenState {
        CREATED,

        VIEW_CREATED,

        STARTED,

        RESUMED,

        PAUSED,

        STOPPED,

        VIEW_DESTROYED,

        DESTROYED
    }
}
