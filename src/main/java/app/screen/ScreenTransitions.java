/*
 * Static helpers that move a Screen through its eight lifecycle states. create and createView set
 * CREATED or VIEW_CREATED and then call the screen's own hook, while the other single-step methods
 * only record the new state. exitUpTo and enterUpTo repeat single steps, each time taking the
 * callback for the screen's current state from handlersByState and calling onExit or onEnter,
 * until the requested state is reached or a callback throws. The lookup tables are built once in
 * the static initializer, and validateSave, validateRestore and onActivityResult only run null
 * checks on their arguments.
 */
package app.screen;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.bollywood.ui.util.BiMap;

import java.util.TreeMap;
import java.util.TreeSet;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;

/**
 * Drives a screen through its lifecycle. handlersByState gives, for each current state, one step
 * toward DESTROYED (onExit) or toward RESUMED (onEnter).
 */
public final class ScreenTransitions {

    /**
     * CREATED is set before onCreate is called, so the hook already sees that state. Any previous
     * state is overwritten without checks.
     */
    public static void create(Screen<?> screen, Bundle savedInstanceState) {
        if (screen == null) {
            Intrinsics.checkNotNullParameter(screen, "screen");
            throw null;
        }

        screen.setState(Screen.ScreenState.CREATED);
        screen.onCreate(savedInstanceState);
    }

    /**
     * A null screen or bundle is rejected with a NullPointerException, with screen checked first,
     * and the bundle is not otherwise touched.
     */
    public static void validateSave(Screen<?> screen, Bundle outState) {
        if (screen == null) {
            Intrinsics.checkNotNullParameter(screen, "screen");
            throw null;
        }

        if (outState == null) {
            Intrinsics.checkNotNullParameter(outState, "outState");
            throw null;
        }
    }

    public static void validateRestore(Screen<?> screen, Bundle savedInstanceState) {
        if (screen == null) {
            Intrinsics.checkNotNullParameter(screen, "screen");
            throw null;
        }

        if (savedInstanceState == null) {
            Intrinsics.checkNotNullParameter(savedInstanceState, "savedInstanceState");
            throw null;
        }
    }

    public static boolean isBackHandled(Screen<?> screen) {
        if (screen == null) {
            Intrinsics.checkNotNullParameter(screen, "screen");
            throw null;
        }

        return screen.allowsBack();
    }

    /**
     * Like start, resume, pause, destroyView and destroy, this only records the state. No Screen
     * hook runs and the current state is not checked, so any state may jump straight here.
     */
    public static void stop(Screen<?> screen) {
        if (screen == null) {
            Intrinsics.checkNotNullParameter(screen, "screen");
            throw null;
        }

        screen.setState(Screen.ScreenState.STOPPED);
    }

    public static void start(Screen<?> screen) {
        if (screen == null) {
            Intrinsics.checkNotNullParameter(screen, "screen");
            throw null;
        }

        screen.setState(Screen.ScreenState.STARTED);
    }

    public static void resume(Screen<?> screen) {
        if (screen == null) {
            Intrinsics.checkNotNullParameter(screen, "screen");
            throw null;
        }

        screen.setState(Screen.ScreenState.RESUMED);
    }

    public static void pause(Screen<?> screen) {
        if (screen == null) {
            Intrinsics.checkNotNullParameter(screen, "screen");
            throw null;
        }

        screen.setState(Screen.ScreenState.PAUSED);
    }

    public static void destroyView(Screen<?> screen) {
        if (screen == null) {
            Intrinsics.checkNotNullParameter(screen, "screen");
            throw null;
        }

        screen.setState(Screen.ScreenState.VIEW_DESTROYED);
    }

    public static void destroy(Screen<?> screen) {
        if (screen == null) {
            Intrinsics.checkNotNullParameter(screen, "screen");
            throw null;
        }

        screen.setState(Screen.ScreenState.DESTROYED);
    }

    /**
     * Steps the screen toward DESTROYED through onExit callbacks until it reaches uptoExitState.
     * From RESUMED to STOPPED, for example, RESUMED is active, so state becomes its pair RESUMED;
     * the loop calls RESUMED.onExit (now PAUSED), then PAUSED.onExit (now STOPPED), and stops. A
     * target that lies behind the screen on the exit path is never met, so stepping goes on to
     * DESTROYED, whose onExit throws UnsupportedOperationException.
     */
    public static void exitUpTo(Screen<?> screen,
                                Screen.ScreenState uptoExitState) {
        if (screen == null) {
            Intrinsics.checkNotNullParameter(screen, "screen");
            throw null;
        }

        if (uptoExitState == null) {
            Intrinsics.checkNotNullParameter(uptoExitState, "uptoExitState");
            throw null;
        }

        Screen.ScreenState initialState = screen.getState();

        Screen.ScreenState state;

        // convert an active state to its paired inactive state
        if (inactiveStates.contains(initialState)) {
            state = initialState;
        } else {
            // state is computed once and never updated in the loop; it only decides whether the
            // loop runs at all. A STARTED screen asked for PAUSED gets PAUSED from its pair and is
            // left STARTED.
            state = MapsKt.getValue(pairedStates.forward, initialState);
        }

        while ((state != uptoExitState) && (screen.getState() != uptoExitState)) {

            // transit to the next step
            MapsKt.getValue(handlersByState, screen.getState()).onExit(screen);
        }
    }

    public static void onActivityResult(Screen<?> screen,
                                        int requestCode,
                                        int resultCode,
                                        Intent data) {
        if (screen == null) {
            Intrinsics.checkNotNullParameter(screen, "screen");
            throw null;
        }


    }

    /**
     * Steps the screen toward RESUMED through onEnter callbacks. From STOPPED to RESUMED,
     * STOPPED.onEnter gives STARTED and STARTED.onEnter gives RESUMED. A screen in CREATED,
     * VIEW_DESTROYED or DESTROYED makes the first onEnter throw UnsupportedOperationException. A
     * target not ahead on the path also ends in that exception, once the walk reaches RESUMED.
     */
    public static void enterUpTo(Screen<?> screen,
                                 Screen.ScreenState uptoEntryState) {
        if (screen == null) {
            Intrinsics.checkNotNullParameter(screen, "screen");
            throw null;
        }

        if (uptoEntryState == null) {
            Intrinsics.checkNotNullParameter(uptoEntryState, "uptoEntryState");
            throw null;
        }

        Screen.ScreenState initialState = screen.getState();

        // As in exitUpTo, this converted state is fixed before the loop. A STOPPED screen asked
        // for VIEW_CREATED maps to VIEW_CREATED and is left STOPPED.
        Screen.ScreenState state = toActiveState(initialState);

        while ((state != uptoEntryState) && (screen.getState() != uptoEntryState)) {
            // transit to the next step
            MapsKt.getValue(handlersByState, screen.getState()).onEnter(screen);
        }
    }

    /** Does nothing if the provided state is already active state. */
    public static Screen.ScreenState toActiveState(Screen.ScreenState state) {
        if (state == null) {
            Intrinsics.checkNotNullParameter(state, "state");
            throw null;
        }

        // Inactive states are looked up in pairedStates.inverse, so PAUSED gives STARTED, STOPPED
        // gives VIEW_CREATED and VIEW_DESTROYED gives CREATED. DESTROYED is the second element of
        // no pair put below, and MapsKt.getValue throws NoSuchElementException for a key the map
        // lacks.
        if (activeStates.contains(state)) {
            return state;
        }

        return MapsKt.getValue(pairedStates.inverse, state);
    }

    public static View createView(Screen<?> screen,
                                  Bundle savedInstanceState,
                                  ScreenActivity.ViewFactory screenLayoutInflater) {
        if (screen == null) {
            Intrinsics.checkNotNullParameter(screen, "screen");
            throw null;
        }

        if (screenLayoutInflater == null) {
            Intrinsics.checkNotNullParameter(screenLayoutInflater, "screenLayoutInflater");
            throw null;
        }

        // VIEW_CREATED is set before the screen builds its view, so the state stays VIEW_CREATED
        // even if createView throws. The view it returns is passed straight back to the caller.
        screen.setState(Screen.ScreenState.VIEW_CREATED);

        return screen.createView(savedInstanceState, screenLayoutInflater);
    }

    /**
     * Links each active state with an inactive counterpart. Its keys are exactly the four active
     * states, so exitUpTo finds a pair for any state outside inactiveStates.
     */
    public static final BiMap<Screen.ScreenState, Screen.ScreenState> pairedStates;

    /**
     * activeStates and inactiveStates split the eight states four and four, with no overlap.
     */
    public static final TreeSet<Screen.ScreenState> activeStates;

    public static final TreeSet<Screen.ScreenState> inactiveStates;

    /**
     * TreeMap orders its keys by enum declaration order, and the initializer fills one callback
     * for each of the eight states.
     */
    public static final TreeMap<Screen.ScreenState, ScreenTransitionCallback> handlersByState;

    static {
        TreeMap<Screen.ScreenState, ScreenTransitionCallback> callbacks = new TreeMap<>();

        // CREATED exits straight to DESTROYED, skipping VIEW_DESTROYED. Entering throws, because
        // only createView, which needs an inflater, leads to VIEW_CREATED.
        callbacks.put(Screen.ScreenState.CREATED, new ScreenTransitionCallback() {
            @Override
            public void onExit(Screen<?> screen) {
                if (screen == null) {
                    Intrinsics.checkNotNullParameter(screen, "screen");
                    throw null;
                }

                ScreenTransitions.destroy(screen);
            }

            @Override
            public void onEnter(Screen<?> screen) {
                if (screen == null) {
                    Intrinsics.checkNotNullParameter(screen, "screen");
                    throw null;
                }

                throw new UnsupportedOperationException("Cannot call onCreateView of screen from here");
            }
        });

        // VIEW_CREATED exits to VIEW_DESTROYED and enters STARTED.
        callbacks.put(Screen.ScreenState.VIEW_CREATED, new ScreenTransitionCallback() {
            @Override
            public void onExit(Screen<?> screen) {
                if (screen == null) {
                    Intrinsics.checkNotNullParameter(screen, "screen");
                    throw null;
                }

                ScreenTransitions.destroyView(screen);
            }

            @Override
            public void onEnter(Screen<?> screen) {
                if (screen == null) {
                    Intrinsics.checkNotNullParameter(screen, "screen");
                    throw null;
                }

                ScreenTransitions.start(screen);
            }
        });

        callbacks.put(Screen.ScreenState.STARTED, new ScreenTransitionCallback() {
            @Override
            public void onExit(Screen<?> screen) {
                if (screen == null) {
                    Intrinsics.checkNotNullParameter(screen, "screen");
                    throw null;
                }

                ScreenTransitions.stop(screen);
            }

            @Override
            public void onEnter(Screen<?> screen) {
                if (screen == null) {
                    Intrinsics.checkNotNullParameter(screen, "screen");
                    throw null;
                }

                ScreenTransitions.resume(screen);
            }
        });

        // RESUMED ends the entry path. Its exit sets PAUSED directly, which has the same effect as
        // pause().
        callbacks.put(Screen.ScreenState.RESUMED, new ScreenTransitionCallback() {
            @Override
            public void onExit(Screen<?> screen) {
                if (screen == null) {
                    Intrinsics.checkNotNullParameter(screen, "screen");
                    throw null;
                }

                screen.setState(Screen.ScreenState.PAUSED);
            }

            @Override
            public void onEnter(Screen<?> screen) {
                if (screen == null) {
                    Intrinsics.checkNotNullParameter(screen, "screen");
                    throw null;
                }

                throw new UnsupportedOperationException("No more entry can be done");
            }
        });

        // PAUSED exits to STOPPED and enters back to RESUMED, so it never returns through STARTED.
        callbacks.put(Screen.ScreenState.PAUSED, new ScreenTransitionCallback() {
            @Override
            public void onExit(Screen<?> screen) {
                if (screen == null) {
                    Intrinsics.checkNotNullParameter(screen, "screen");
                    throw null;
                }

                ScreenTransitions.stop(screen);
            }

            @Override
            public void onEnter(Screen<?> screen) {
                if (screen == null) {
                    Intrinsics.checkNotNullParameter(screen, "screen");
                    throw null;
                }

                ScreenTransitions.resume(screen);
            }
        });

        // STOPPED exits to VIEW_DESTROYED and re-enters at STARTED, the same two steps as
        // VIEW_CREATED.
        callbacks.put(Screen.ScreenState.STOPPED, new ScreenTransitionCallback() {
            @Override
            public void onExit(Screen<?> screen) {
                if (screen == null) {
                    Intrinsics.checkNotNullParameter(screen, "screen");
                    throw null;
                }

                ScreenTransitions.destroyView(screen);
            }

            @Override
            public void onEnter(Screen<?> screen) {
                if (screen == null) {
                    Intrinsics.checkNotNullParameter(screen, "screen");
                    throw null;
                }

                ScreenTransitions.start(screen);
            }
        });

        // VIEW_DESTROYED can only go on to DESTROYED; entering again would need a new view from
        // createView.
        callbacks.put(Screen.ScreenState.VIEW_DESTROYED, new ScreenTransitionCallback() {
            @Override
            public void onExit(Screen<?> screen) {
                if (screen == null) {
                    Intrinsics.checkNotNullParameter(screen, "screen");
                    throw null;
                }

                ScreenTransitions.destroy(screen);
            }

            @Override
            public void onEnter(Screen<?> screen) {
                if (screen == null) {
                    Intrinsics.checkNotNullParameter(screen, "screen");
                    throw null;
                }

                throw new UnsupportedOperationException("Cannot call onCreateView of screen from here");
            }
        });

        // DESTROYED is terminal: both directions throw, which ends any exitUpTo walk that reaches
        // it without meeting its target.
        callbacks.put(Screen.ScreenState.DESTROYED, new ScreenTransitionCallback() {
            @Override
            public void onExit(Screen<?> screen) {
                // we're fully consumed
                if (screen == null) {
                    Intrinsics.checkNotNullParameter(screen, "screen");
                    throw null;
                }

                throw new UnsupportedOperationException("No more exit can be done");
            }

            @Override
            public void onEnter(Screen<?> screen) {
                // we're fully consumed
                if (screen == null) {
                    Intrinsics.checkNotNullParameter(screen, "screen");
                    throw null;
                }

                throw new UnsupportedOperationException("Cannot call onCreate of screen from here");
            }
        });

        handlersByState = callbacks;

        TreeSet<Screen.ScreenState> activeSet = new TreeSet<>();
        CollectionsKt.addAll(activeSet, new Screen.ScreenState[]{
                Screen.ScreenState.CREATED,
                Screen.ScreenState.VIEW_CREATED,
                Screen.ScreenState.STARTED,
                Screen.ScreenState.RESUMED
        });

        activeStates = activeSet;

        TreeSet<Screen.ScreenState> inactiveSet = new TreeSet<>();
        CollectionsKt.addAll(inactiveSet, new Screen.ScreenState[]{
                Screen.ScreenState.PAUSED,
                Screen.ScreenState.STOPPED,
                Screen.ScreenState.VIEW_DESTROYED,
                Screen.ScreenState.DESTROYED
        });

        inactiveStates = inactiveSet;

        BiMap<Screen.ScreenState, Screen.ScreenState> pairs = new BiMap<>();

        pairs.put(Screen.ScreenState.CREATED, Screen.ScreenState.VIEW_DESTROYED);
        pairs.put(Screen.ScreenState.VIEW_CREATED, Screen.ScreenState.STOPPED);
        pairs.put(Screen.ScreenState.STARTED, Screen.ScreenState.PAUSED);
        // RESUMED pairs with itself, so exitUpTo started from RESUMED keeps RESUMED as its
        // starting state.
        pairs.put(Screen.ScreenState.RESUMED, Screen.ScreenState.RESUMED);

        pairedStates = pairs;
    }
}
