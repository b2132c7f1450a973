/*
 * End-to-end tests that start MainActivity under Robolectric and drive it the way a player would.
 * They tap buttons in the single attached screen view, press on-screen keyboard keys, and advance
 * the main looper so slides and posted work finish. They read the activity's private screen stack
 * by reflection. Helpers read the puzzle back from the letter views, giving the hidden letters and
 * the struck cells, so a test can solve or lose whatever film is drawn. The tests cover the menu,
 * the push slide and its input lock, reveals and strikes, scoring, game over and restart, back,
 * lifecycle forwarding and recreation.
 */
package com.pelvanor.bollywoodgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.TextView;

import app.bollywood.game.GameFragment;
import app.bollywood.game.MainMenuScreen;
import app.screen.Screen;
import app.screen.Screen.ScreenState;
import app.screen.ScreenActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/** The game's jobs, from the start: MainActivity in Robolectric. */
@RunWith(RobolectricTestRunner.class)
public class GameTest {

    /**
     * Rebuilt by launch before each test, so every test starts from a new activity showing the
     * menu.
     */
    private ActivityController<MainActivity> controller;

    @Before
    public void launch() {
        // setup takes the activity through create, start and resume; settle then runs whatever
        // that left queued.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
    }

    private MainActivity activity() {
        return controller.get();
    }

    private static void settle() {
        // Runs every main-looper task due within the next two seconds of shadow time, which ends
        // the slides. Tests that inspect a screen mid-slide run one task instead.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /**
     * Reads the private screenStack field by reflection. The tests rely on index 0 holding the
     * menu and index 1 holding the game, so the list runs from bottom to top.
     */
    private List<Screen<?>> screens() {
        List<Screen<?>> screens = new ArrayList<>();
        for (ScreenActivity.ScreenHolder holder :
                ReflectionHelpers.<List<ScreenActivity.ScreenHolder>>getField(activity(), "screenStack")) {
            screens.add(holder.getScreen());
        }
        return screens;
    }

    private View screenView() {
        // Asserts exactly one attached child, so a view left behind by a slide fails here instead
        // of being searched by mistake.
        assertEquals(1, activity().screenContainerLayout.getChildCount());
        return activity().screenContainerLayout.getChildAt(0);
    }

    private void tap(int id) {
        // performClick returns true only when a click listener ran, so a button with no handler
        // fails the test.
        assertTrue(screenView().findViewById(id).performClick());
        settle();
    }

    private GameFragment startGame() {
        tap(R.id.button_start_game);
        // Start pushes the game above the menu, so the game is the second entry on the stack.
        return (GameFragment) screens().get(1);
    }

    private void press(char key) {
        // Each child of the keyboard container is a row of key buttons; the key whose text is
        // exactly the character is clicked, and the loop throws if no key has it.
        ViewGroup rows = screenView().findViewById(R.id.linearLayout_keyboard_layouts_container);
        for (int r = 0; r < rows.getChildCount(); r++) {
            ViewGroup row = (ViewGroup) rows.getChildAt(r);
            for (int k = 0; k < row.getChildCount(); k++) {
                TextView button = (TextView) row.getChildAt(k);
                if (button.getText().toString().equals(String.valueOf(key))) {
                    button.performClick();
                    settle();
                    return;
                }
            }
        }
        throw new AssertionError("no key " + key);
    }

    /** The film's letter views, in order, spaces included. */
    private List<TextView> letters() {
        List<TextView> letters = new ArrayList<>();
        ViewGroup flexbox = screenView().findViewById(R.id.flexboxLayout_movie_letters);
        for (int i = 0; i < flexbox.getChildCount(); i++) {
            View child = flexbox.getChildAt(i);
            // Words shown as a unit sit inside a group tagged WordHolderViewGroup, whose children
            // are letter cells. Spaces and the letters of long words are direct children, so both
            // shapes are flattened into one ordered list.
            if ("WordHolderViewGroup".equals(child.getTag())) {
                for (int j = 0; j < ((ViewGroup) child).getChildCount(); j++) {
                    letters.add(((ViewGroup) child).getChildAt(j).findViewById(R.id.textView_movie_letter));
                }
            } else {
                letters.add(child.findViewById(R.id.textView_movie_letter));
            }
        }
        return letters;
    }

    private String hidden() {
        StringBuilder hidden = new StringBuilder();
        for (TextView letter : letters()) {
            char c = letter.getText().charAt(0);
            // A character counts as hidden while its view is not VISIBLE, and each one is kept
            // once. For MUMBAI with its vowels shown, M is kept, the second M is skipped, and B is
            // kept, giving "MB", the keys still to press.
            if (letter.getVisibility() != View.VISIBLE && hidden.indexOf(String.valueOf(c)) < 0) {
                hidden.append(c);
            }
        }
        return hidden.toString();
    }

    private char missingKey() {
        // Returns the first key in this fixed order that the current film's name lacks, so
        // pressing it is always a miss.
        for (char key : "ZQXJ0123456789KVWBYFGPMHCDLNRST".toCharArray()) {
            if (!((GameFragment) screens().get(1)).currentMovieName.contains(String.valueOf(key))) {
                return key;
            }
        }
        // Reached only if the name contains every candidate key.
        throw new AssertionError();
    }

    /** BOLLYWOOD's struck letters, each as its letter and the key shown under it. */
    private String strikes() {
        StringBuilder strikes = new StringBuilder();
        // Each cell of the row holds its letter, a strike overlay and a used-key label, and a
        // visible strike must come with its used label shown.
        ViewGroup bollywood = screenView().findViewById(R.id.linearLayout_bollywood_container);
        for (int i = 0; i < bollywood.getChildCount(); i++) {
            View cell = bollywood.getChildAt(i);
            if (cell.findViewById(R.id.diagonalStrikeView).getVisibility() == View.VISIBLE) {
                TextView used = cell.findViewById(R.id.textView_used_letter);
                assertEquals(View.VISIBLE, used.getVisibility());
                // Appends the row's letter and then the key that struck it. A first miss on Z
                // gives "BZ".
                strikes.append(((TextView) cell.findViewById(R.id.textView_letter)).getText()).append(used.getText());
            }
        }
        return strikes.toString();
    }

    private String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private void solve() {
        // hidden() is read once before any key is pressed, so each distinct hidden character is
        // pressed exactly once, and that solves the film.
        for (char c : hidden().toCharArray()) {
            press(c);
        }
    }

    @Test
    public void launchHidesTheBarsAndShowsTheMenu() {
        int flags = activity().getWindow().getDecorView().getSystemUiVisibility();
        // The decor view must carry all four immersive full-screen flags; the mask ignores any
        // other bits.
        int wanted = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        assertEquals(wanted, flags & wanted);
        assertEquals(1, screens().size());
        assertTrue(screens().get(0) instanceof MainMenuScreen);
        // The menu is the only screen and it is resumed.
        assertEquals(ScreenState.RESUMED, screens().get(0).getState());
        assertEquals("Start", text(screenView(), R.id.button_start_game));
        assertEquals("Exit", text(screenView(), R.id.button_exit));
    }

    @Test
    public void startSlidesTheGameInAndLocksInputUntilBothAnimationsEnd() {
        View menuView = screenView();
        assertTrue(menuView.findViewById(R.id.button_start_game).performClick());
        // The click alone locks input before any looper task runs.
        assertFalse(activity().screenContainerLayout.inputEnabled);
        // One task performs the posted push, leaving both views attached while they slide.
        shadowOf(Looper.getMainLooper()).runOneTask();
        ViewGroup container = activity().screenContainerLayout;
        assertEquals(2, container.getChildCount());
        View gameView = container.getChildAt(1);
        // The game view slides in from one width to the right, and the menu slides out to one
        // width to the left.
        assertSlide(gameView.getAnimation(), 1, 0);
        assertSlide(menuView.getAnimation(), 0, -1);
        // The states switch when the slide starts: the menu is already STOPPED and the game
        // RESUMED while input is still locked.
        assertEquals(ScreenState.STOPPED, screens().get(0).getState());
        assertEquals(ScreenState.RESUMED, screens().get(1).getState());
        assertFalse(activity().screenContainerLayout.inputEnabled);
        // Once both slides end, the menu's view is detached and input is enabled again.
        settle();
        assertSame(gameView, screenView());
        assertTrue(activity().screenContainerLayout.inputEnabled);
    }

    /** Checks a slide's start and end along x, in widths of the view. */
    private static void assertSlide(Animation animation, float from, float to) {
        // mFromXValue and mToXValue are private fields of the platform's translate animation, read
        // by reflection. A delta of 0 demands exact values.
        assertEquals(from, ReflectionHelpers.<Float>getField(animation, "mFromXValue"), 0);
        assertEquals(to, ReflectionHelpers.<Float>getField(animation, "mToXValue"), 0);
    }

    @Test
    public void exitFromTheMenuFinishesTheActivity() {
        tap(R.id.button_exit);
        // Exit empties the stack as well as finishing the activity.
        assertTrue(screens().isEmpty());
        assertTrue(activity().isFinishing());
    }

    @Test
    public void aNewFilmShowsItsYearAndLaysOutItsLetters() {
        GameFragment game = startGame();
        boolean longWord = false;
        boolean shortWord = false;
        // Draws films until both a word of more than ten letters and one of ten or fewer have
        // appeared. The 2000-draw cap makes a catalog lacking either kind fail instead of loop.
        for (int draw = 0; draw < 2000 && !(longWord && shortWord); draw++) {
            int year = Integer.parseInt(text(screenView(), R.id.textView_release_year));
            // Every film drawn here must carry a release year from 2016 to 2020.
            assertTrue(year >= 2016 && year <= 2020);
            String name = game.currentMovieName;
            ViewGroup flexbox = screenView().findViewById(R.id.flexboxLayout_movie_letters);
            int child = 0;
            // A limit of -1 keeps trailing empty strings, so every space in the name is matched by
            // a space cell.
            for (String word : name.split(" ", -1)) {
                if (child > 0) {
                    // Between words sits a cell whose letter view reads a single space.
                    assertEquals(" ", text(flexbox.getChildAt(child++), R.id.textView_movie_letter));
                }
                // A word longer than ten letters is laid out letter by letter directly in the
                // flexbox; a shorter word takes a single tagged group child.
                if (word.length() > 10) {
                    longWord = true;
                    for (char c : word.toCharArray()) {
                        assertLetter(c, flexbox.getChildAt(child++));
                    }
                } else {
                    shortWord = true;
                    ViewGroup group = (ViewGroup) flexbox.getChildAt(child++);
                    assertEquals("WordHolderViewGroup", group.getTag());
                    assertEquals(word.length(), group.getChildCount());
                    for (int i = 0; i < word.length(); i++) {
                        assertLetter(word.charAt(i), group.getChildAt(i));
                    }
                }
            }
            // No children remain beyond the words and the spaces between them.
            assertEquals(child, flexbox.getChildCount());
            // startNewMovie is private; calling it by reflection draws the next film without
            // solving the current one.
            ReflectionHelpers.callInstanceMethod(game, "startNewMovie");
        }
        assertTrue(longWord && shortWord);
    }

    private void assertLetter(char c, View letterView) {
        TextView letter = letterView.findViewById(R.id.textView_movie_letter);
        assertEquals(String.valueOf(c), letter.getText().toString());
        // Digits and consonants start hidden, with their underline shown; vowels and
        // non-alphanumeric characters start shown with no underline. For DON 2, the D, N and 2 are
        // hidden and the O is shown.
        boolean hidden = Character.isDigit(c) || (Character.isLetter(c) && "AEIOU".indexOf(c) < 0);
        assertEquals(hidden ? View.INVISIBLE : View.VISIBLE, letter.getVisibility());
        assertEquals(hidden ? View.VISIBLE : View.INVISIBLE,
                letterView.findViewById(R.id.view_underline).getVisibility());
    }

    @Test
    public void aKeyRevealsEveryMatchOrStrikesTheNextLetter() {
        GameFragment game = startGame();
        // A hidden character is in the name, so pressing it is a hit and strikes nothing.
        char letter = hidden().charAt(0);
        press(letter);
        assertEquals("", strikes());
        // Every occurrence of the pressed letter is revealed, not just the first.
        for (TextView view : letters()) {
            if (view.getText().charAt(0) == letter) {
                assertEquals(View.VISIBLE, view.getVisibility());
            }
        }
        char miss = missingKey();
        press(miss);
        // The first miss strikes the row's first cell, B, and writes the missed key under it.
        assertEquals("B" + miss, strikes());
        press(letter);
        // Pressing an already revealed letter again also counts as a strike, and it falls on the
        // next cell, O.
        assertEquals("B" + miss + "O" + letter, strikes());
        // Two strikes leave the game running.
        assertEquals(View.GONE, screenView().findViewById(R.id.view_game_over).getVisibility());
        // Confirms that the second strike came from a repeated hit, not from a letter missing from
        // the name.
        assertTrue(game.currentMovieName.indexOf(letter) >= 0);
    }

    @Test
    public void aSolvedFilmScoresAndNextDrawsAnother() {
        startGame();
        // One miss before solving costs one point, so the film scores 8 of a possible 9 and the
        // totals match.
        press(missingKey());
        solve();
        View finished = screenView().findViewById(R.id.view_game_finished);
        assertEquals(View.VISIBLE, finished.getVisibility());
        assertEquals("8", text(finished, R.id.textView_score_value));
        assertEquals("9", text(finished, R.id.textView_score_max));
        assertEquals("8", text(finished, R.id.textView_total_score_value));
        assertEquals("9", text(finished, R.id.textView_total_score_max));
        // Next hides the finished panel, clears the strikes and lays out a new film with hidden
        // letters.
        tap(R.id.button_next);
        assertEquals(View.GONE, finished.getVisibility());
        assertEquals("", strikes());
        assertFalse(hidden().isEmpty());
        solve();
        // A clean solve scores 9, bringing the totals to 8 + 9 = 17 out of 9 + 9 = 18.
        assertEquals("9", text(finished, R.id.textView_score_value));
        assertEquals("17", text(finished, R.id.textView_total_score_value));
        assertEquals("18", text(finished, R.id.textView_total_score_max));
    }

    private View loseAGame() {
        View over = screenView().findViewById(R.id.view_game_over);
        // Eight misses leave the game-over panel hidden; the ninth shows it.
        for (int i = 0; i < 8; i++) {
            press(missingKey());
        }
        assertEquals(View.GONE, over.getVisibility());
        press(missingKey());
        assertEquals(View.VISIBLE, over.getVisibility());
        return over;
    }

    @Test
    public void theNinthStrikeEndsTheGameAndRestartZeroesTheTotals() {
        GameFragment game = startGame();
        // The first film scores 9 of 9. After the second film is lost, the totals still read 9 of
        // 9, so a lost film adds to neither total.
        solve();
        tap(R.id.button_next);
        String name = game.currentMovieName;
        View over = loseAGame();
        // The game-over panel shows the name of the film that was lost.
        assertEquals(name, text(over, R.id.textView_movie_name));
        assertEquals("9", text(over, R.id.textView_total_score_value));
        assertEquals("9", text(over, R.id.textView_total_score_max));
        // Restart zeroes the totals, so the next clean solve shows 9 of 9 instead of 18 of 18.
        tap(R.id.button_restart);
        assertEquals(View.GONE, over.getVisibility());
        assertEquals("", strikes());
        solve();
        View finished = screenView().findViewById(R.id.view_game_finished);
        assertEquals("9", text(finished, R.id.textView_total_score_value));
        assertEquals("9", text(finished, R.id.textView_total_score_max));
    }

    @Test
    public void exitAfterGameOverGoesBackToTheMenu() {
        startGame();
        loseAGame();
        // Exit on the game-over panel pops the game, and the menu below resumes.
        tap(R.id.button_exit);
        assertEquals(1, screens().size());
        assertEquals(ScreenState.RESUMED, screens().get(0).getState());
        assertNotNull(screenView().findViewById(R.id.button_start_game));
    }

    private void pressBack() {
        // Sends a whole back press, the down event followed by the up event.
        activity().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void backPopsTheGameButNotTheMenuNorWhileInputIsLocked() {
        // Back is ignored while the menu is the only screen: the stack stays and the activity does
        // not finish.
        pressBack();
        settle();
        assertEquals(1, screens().size());
        assertFalse(activity().isFinishing());

        startGame();
        // The game's own back button pops it off the stack.
        tap(R.id.imageButton_back);
        assertEquals(1, screens().size());
        assertNotNull(screenView().findViewById(R.id.button_start_game));

        // With no settle after the click, the push slide is still running and input is locked, so
        // the back press that follows is dropped and both screens remain.
        screenView().findViewById(R.id.button_start_game).performClick();
        pressBack();
        settle();
        assertEquals(2, screens().size());
        // Once input is unlocked, back pops the game and the menu resumes.
        pressBack();
        settle();
        assertEquals(1, screens().size());
        assertEquals(ScreenState.RESUMED, screens().get(0).getState());
    }

    @Test
    public void theActivityLifecycleReachesTheTopScreen() {
        GameFragment game = startGame();
        Screen<?> menu = screens().get(0);
        // Each activity lifecycle step reaches the top screen, while the menu beneath it stays
        // STOPPED throughout.
        controller.pause();
        assertEquals(ScreenState.PAUSED, game.getState());
        controller.stop();
        assertEquals(ScreenState.STOPPED, game.getState());
        controller.start();
        assertEquals(ScreenState.STARTED, game.getState());
        controller.resume();
        assertEquals(ScreenState.RESUMED, game.getState());
        assertEquals(ScreenState.STOPPED, menu.getState());
        // Destroy takes every screen on the stack to DESTROYED, not just the top one.
        controller.pause().stop().destroy();
        assertEquals(ScreenState.DESTROYED, game.getState());
        assertEquals(ScreenState.DESTROYED, menu.getState());
    }

    @Test
    public void recreationRebuildsTheStackAndAttachesTheTopScreen() {
        startGame();
        // Recreation builds a new activity, which rebuilds the stack with the same screen types
        // and attaches the top screen to itself.
        controller.recreate();
        settle();
        List<Screen<?>> screens = screens();
        assertEquals(2, screens.size());
        assertTrue(screens.get(0) instanceof MainMenuScreen);
        assertTrue(screens.get(1) instanceof GameFragment);
        // The top screen must point at the new activity instance, not the one that was destroyed.
        assertSame(activity(), screens.get(1).getActivity());
        assertEquals(ScreenState.RESUMED, screens.get(1).getState());
        assertNotNull(screenView().findViewById(R.id.flexboxLayout_movie_letters));
        // Back still works after recreation and resumes the menu.
        tap(R.id.imageButton_back);
        assertEquals(ScreenState.RESUMED, screens.get(0).getState());
        assertNotNull(screenView().findViewById(R.id.button_start_game));

        // Recreated while the push's slides run: on a device the detached views' slides end with
        // no callback, as here with their listeners dropped; the new activity still drains its queue.
        View menuView = screenView();
        menuView.findViewById(R.id.button_start_game).performClick();
        // Runs only the push, so both slides are in progress when the activity is recreated.
        shadowOf(Looper.getMainLooper()).runOneTask();
        menuView.getAnimation().setAnimationListener(null);
        activity().screenContainerLayout.getChildAt(1).getAnimation().setAnimationListener(null);
        controller.recreate();
        settle();
        // Back pops the game, so the slides that never reported an end did not leave input locked.
        tap(R.id.imageButton_back);
        assertEquals(1, screens().size());
        assertNotNull(screenView().findViewById(R.id.button_start_game));
    }
}
