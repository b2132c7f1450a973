package app.screen;

/**
 * Moves a screen one lifecycle step from its current state.
 */
public interface ScreenTransitionCallback {

    /** Performs the next exit step (towards DESTROYED) from the screen's current state. */
    void onExit(Screen<?> screen);

    /** Performs the next entry step (towards RESUMED) from the screen's current state. */
    void onEnter(Screen<?> screen);
}
