/*
 * Tests ScreenTransitions, which moves a Screen through its lifecycle states. enterUpTo climbs
 * toward a target state, exitUpTo descends toward one, and toActiveState maps an inactive state to
 * the active state it undoes. Steps that would need a view, or that would leave either end of the
 * lifecycle, throw. The screens here are view-less anonymous subclasses placed straight into a
 * starting state.
 */
package app.screen;

import static app.screen.Screen.ScreenState.CREATED;
import static app.screen.Screen.ScreenState.DESTROYED;
import static app.screen.Screen.ScreenState.PAUSED;
import static app.screen.Screen.ScreenState.RESUMED;
import static app.screen.Screen.ScreenState.STARTED;
import static app.screen.Screen.ScreenState.STOPPED;
import static app.screen.Screen.ScreenState.VIEW_CREATED;
import static app.screen.Screen.ScreenState.VIEW_DESTROYED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.os.Bundle;
import android.view.View;

import java.util.NoSuchElementException;

import kotlin.UninitializedPropertyAccessException;

import org.junit.Test;

public class ScreenTransitionsTest {

    private static Screen<Void> screenIn(Screen.ScreenState state) {
        Screen<Void> screen = new Screen<Void>() {
            @Override
            public View createView(Bundle savedInstanceState, ScreenActivity.ViewFactory screenLayoutInflater) {
                return null;
            }
        };
        // A null state skips setState so the state stays unset, which the last assertion relies
        // on.
        if (state != null) {
            screen.setState(state);
        }
        return screen;
    }

    @Test
    public void stepsUpToResumedAndDownToTheTarget() {
        Screen<Void> screen = screenIn(VIEW_CREATED);
        // enterUpTo takes a screen that already has its view all the way up to RESUMED.
        ScreenTransitions.enterUpTo(screen, RESUMED);
        assertEquals(RESUMED, screen.getState());
        ScreenTransitions.exitUpTo(screen, STOPPED);
        assertEquals(STOPPED, screen.getState());
        // From STOPPED, entering up to STARTED needs no new view, so it succeeds here; entering
        // from CREATED fails in the last test.
        ScreenTransitions.enterUpTo(screen, STARTED);
        assertEquals(STARTED, screen.getState());
        ScreenTransitions.exitUpTo(screen, DESTROYED);
        assertEquals(DESTROYED, screen.getState());

        Screen<Void> paused = screenIn(PAUSED);
        // Exiting toward the state the screen already holds changes nothing.
        ScreenTransitions.exitUpTo(paused, PAUSED);
        assertEquals(PAUSED, paused.getState());
        // Entering toward STARTED leaves a PAUSED screen PAUSED rather than stepping it down.
        ScreenTransitions.enterUpTo(paused, STARTED);
        assertEquals(PAUSED, paused.getState());
    }

    @Test
    public void toActiveStateGivesTheStepThatAnInactiveStateUndoes() {
        // Active states map to themselves.
        assertEquals(RESUMED, ScreenTransitions.toActiveState(RESUMED));
        assertEquals(CREATED, ScreenTransitions.toActiveState(CREATED));
        // Each inactive state maps to the active state whose step it reverses: PAUSED to STARTED,
        // STOPPED to VIEW_CREATED, VIEW_DESTROYED to CREATED.
        assertEquals(STARTED, ScreenTransitions.toActiveState(PAUSED));
        assertEquals(VIEW_CREATED, ScreenTransitions.toActiveState(STOPPED));
        assertEquals(CREATED, ScreenTransitions.toActiveState(VIEW_DESTROYED));
        // DESTROYED has no active counterpart, so the lookup finds nothing and throws
        // NoSuchElementException.
        assertThrows(NoSuchElementException.class, () -> ScreenTransitions.toActiveState(DESTROYED));
    }

    @Test
    public void stepsThatNeedAViewOrGoPastTheEndsThrow() {
        // Climbing from CREATED or VIEW_DESTROYED to RESUMED passes a step that builds the view,
        // and that step throws UnsupportedOperationException for these screens.
        assertThrows(UnsupportedOperationException.class,
                () -> ScreenTransitions.enterUpTo(screenIn(CREATED), RESUMED));
        assertThrows(UnsupportedOperationException.class,
                () -> ScreenTransitions.enterUpTo(screenIn(VIEW_DESTROYED), RESUMED));
        // A target below the current state is not a climb, so enterUpTo throws.
        assertThrows(UnsupportedOperationException.class,
                () -> ScreenTransitions.enterUpTo(screenIn(VIEW_CREATED), CREATED));
        // Nothing lies beyond DESTROYED: exiting from it throws, and so does entering the
        // DESTROYED handler directly.
        assertThrows(UnsupportedOperationException.class,
                () -> ScreenTransitions.exitUpTo(screenIn(DESTROYED), STOPPED));
        assertThrows(UnsupportedOperationException.class,
                () -> ScreenTransitions.handlersByState.get(DESTROYED).onEnter(screenIn(DESTROYED)));
        // A screen's state must be set before it is read; reading an unset state throws Kotlin's
        // UninitializedPropertyAccessException.
        assertThrows(UninitializedPropertyAccessException.class, () -> screenIn(null).getState());
    }
}
