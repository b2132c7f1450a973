/*
 * Main menu screen: createView inflates the screen_main layout and gives its start and exit
 * buttons one listener class, whose int kind picks the action. Start pushes a new GameFragment
 * onto the hosting ScreenActivity, and exit pops this screen from it. Both actions reach the
 * activity through the weak reference held by Screen, so they do nothing once it is gone.
 */
package app.bollywood.game;

import app.screen.Screen;
import app.screen.ScreenActivity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.pelvanor.bollywoodgame.R;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

public final class MainMenuScreen extends Screen<Unit> {

    @Override
    public View createView(Bundle savedInstanceState, ScreenActivity.ViewFactory screenLayoutInflater) {
        if (screenLayoutInflater == null) {
            Intrinsics.checkNotNullParameter(screenLayoutInflater, "screenLayoutInflater");
            throw null;
        }

        View screen = screenLayoutInflater.inflate(R.layout.screen_main);

        Button startButton = screen.findViewById(R.id.button_start_game);
        // Kind 0 is the start action and kind 1 the exit action. The constructor is private, so
        // these two calls are the only places that create listeners.
        startButton.setOnClickListener(new ButtonClickListener(0, this));

        Button exitButton = screen.findViewById(R.id.button_exit);
        exitButton.setOnClickListener(new ButtonClickListener(1, this));

        return screen;
    }

    @Override
    public boolean allowsBack() {
        return true;
    }

    public static final class ButtonClickListener implements View.OnClickListener {

        private final int kind;

        private final MainMenuScreen target;

        private ButtonClickListener(final int kind, final MainMenuScreen target) {
            this.kind = kind;
            this.target = target;
        }

        @Override
        public void onClick(final View clickedView) {
            switch (kind) {
                case 0: {
                    GameFragment gameFragment = new GameFragment();
                    ScreenActivity activity = target.getActivity();
                    // getActivity returns null once the weak reference has been cleared, and in
                    // that case the click is ignored.
                    if (activity != null) {
                        activity.pushScreen(gameFragment);
                    }
                    break;
                }
                case 1: {
                    ScreenActivity activity = target.getActivity();
                    if (activity != null) {
                        activity.popScreen(target);
                    }
                    break;
                }
                default:
                    throw null;
            }
        }
    }
}
