/*
 * A text front end to the game, run as a JUnit test. main runs the class through JUnitCore, and
 * play starts MainActivity in Robolectric on a fixed phone-sized screen. A command is "press
 * back", "recreate", or the label of a button printed last. After each command, show lets
 * animations end, and render walks the view tree into rows of text. While rendering, it records
 * each visible button by label in the map that the next command is matched against.
 */
package com.pelvanor.bollywoodgame;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.pelvanor.bollywoodgame.customviews.DiagonalStrikeView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The start, not a test: runs MainActivity in Robolectric, reads one command a line from standard
 * input and prints the screen as text after each. ./play runs it; Maven's test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class Play {

    /** The buttons on the screen that was printed last, by label. */
    private final Map<String, View> buttons = new LinkedHashMap<>();

    /**
     * Running through JUnit lets the Robolectric runner set up Android before play starts. Failure
     * traces go to standard error, and the exit code is 1 if anything failed.
     */
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Play.class);
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void play() throws IOException {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        show(controller.get());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        // isFinishing is checked before reading, so exiting from the menu ends the loop without
        // waiting for another line.
        while (!controller.get().isFinishing() && (line = in.readLine()) != null) {
            line = line.trim();
            // Echoes the command, so the output shows each command above the screen it produced.
            System.out.println("> " + line);
            if (line.equals("press back")) {
                controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            } else if (line.equals("recreate")) {
                controller.recreate();
            } else if (buttons.containsKey(line)) {
                tap(buttons.get(line));
            } else {
                System.out.println("No button \"" + line + "\" is showing.");
                // continue skips show, so an unknown command leaves the last screen's buttons
                // usable.
                continue;
            }
            show(controller.get());
        }
        System.out.println(controller.get().isFinishing() ? "The activity finished." : "End of input.");
    }

    /** Touches the middle of the view, as a finger would. */
    private static void tap(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Takes the centre of the view in window coordinates. The events enter at the root view,
        // so they pass through the same dispatch as a finger, including the container's input
        // lock.
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // Both events share one down time and use no meta state.
            MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
            view.getRootView().dispatchTouchEvent(event);
            // recycle hands the event back to the platform's pool once it has been dispatched.
            event.recycle();
        }
    }

    /** Lets animations end, then prints the screen a row a line. */
    private void show(MainActivity activity) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Buttons are cleared even when the activity is finishing, so a view from a closed screen
        // can never be tapped.
        buttons.clear();
        System.out.println("----");
        if (activity.isFinishing()) {
            return;
        }
        for (String row : render(activity.screenContainerLayout, false)) {
            // Rows that are all blanks, from hidden views, are dropped, and trailing padding is
            // stripped.
            if (!row.isBlank()) {
                System.out.println(row.stripTrailing());
            }
        }
    }

    /** The view as lines of text, or none when it takes no room; a hidden view gives blanks. */
    private List<String> render(View view, boolean hidden) {
        // A GONE view takes no rows. An INVISIBLE view passes hidden down, so its subtree keeps
        // its width as spaces.
        if (view.getVisibility() == View.GONE) {
            return Collections.emptyList();
        }
        hidden |= view.getVisibility() == View.INVISIBLE;
        String text = null;
        if (view instanceof ImageButton) {
            // An ImageButton has no text, so its content description labels it.
            text = button(view, String.valueOf(view.getContentDescription()), hidden);
        } else if (view instanceof Button) {
            text = button(view, ((Button) view).getText().toString(), hidden);
        } else if (view instanceof TextView) {
            text = ((TextView) view).getText().toString();
        } else if (view instanceof DiagonalStrikeView) {
            text = "/";
        } else if (!(view instanceof ViewGroup)) {
            // Leaf views with no text, other than the strike, print nothing.
            return Collections.emptyList();
        }
        if (text != null) {
            // A hidden leaf becomes spaces of the same length, so the columns beside it stay
            // aligned.
            return List.of(hidden ? " ".repeat(text.length()) : text);
        }
        ViewGroup group = (ViewGroup) view;
        List<List<String>> blocks = new ArrayList<>();
        // Starts at covered(group), skipping children that a later full-size opaque child hides.
        for (int i = covered(group); i < group.getChildCount(); i++) {
            List<String> block = render(group.getChildAt(i), hidden);
            if (!block.isEmpty()) {
                blocks.add(block);
            }
        }
        if (group instanceof FlexboxLayout
                || (group instanceof LinearLayout && ((LinearLayout) group).getOrientation() == LinearLayout.HORIZONTAL)) {
            // Flexboxes and horizontal linear layouts put their children side by side, one space
            // apart.
            return sideBySide(blocks, " ");
        }
        // Other non-linear groups whose children each render as a single row are read as layers
        // stacked on top of each other.
        if (!(group instanceof LinearLayout) && !blocks.isEmpty() && blocks.stream().allMatch(block -> block.size() == 1)) {
            // Views laid over each other: a letter over its underline reads as the letter, and a
            // strike over a letter as the letter and "/".
            String top = null;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                // The first visible child is the base, and any visible strike is appended after
                // it; other later children are skipped. A letter cell [O, strike, used Z]
                // therefore reads "O/".
                if (child.getVisibility() == View.VISIBLE && (top == null || child instanceof DiagonalStrikeView)) {
                    top = (top == null ? "" : top) + render(child, hidden).get(0);
                }
            }
            // If no child is VISIBLE, the first rendered block stands for the group.
            return top == null ? blocks.get(0) : List.of(top);
        }
        // All remaining groups stack their children's rows top to bottom.
        List<String> rows = new ArrayList<>();
        blocks.forEach(rows::addAll);
        return rows;
    }

    private String button(View view, String label, boolean hidden) {
        if (!hidden) {
            // Only buttons that can be seen are recorded; a later button with the same label
            // replaces the earlier one.
            buttons.put(label, view);
        }
        return "[" + label + "]";
    }

    /** The index of the first child that no later child, opaque and as large as the group, hides. */
    private static int covered(ViewGroup group) {
        // Scans from the last child down to index 1, since child 0 has nothing beneath it to
        // cover. The size checks rely on real layout sizes, which the fixed qualifiers provide.
        for (int i = group.getChildCount() - 1; i > 0; i--) {
            View child = group.getChildAt(i);
            if (child.getVisibility() == View.VISIBLE && child.getBackground() != null
                    && child.getWidth() == group.getWidth() && child.getHeight() == group.getHeight()) {
                return i;
            }
        }
        return 0;
    }

    private static List<String> sideBySide(List<List<String>> blocks, String gap) {
        // The height is the tallest block's row count; shorter blocks are filled with empty cells.
        int height = blocks.stream().mapToInt(List::size).max().orElse(0);
        List<String> rows = new ArrayList<>(Collections.nCopies(height, ""));
        for (int b = 0; b < blocks.size(); b++) {
            List<String> block = blocks.get(b);
            int width = block.stream().mapToInt(String::length).max().orElse(0);
            for (int r = 0; r < height; r++) {
                String cell = r < block.size() ? block.get(r) : "";
                // Pads each cell to its block's widest row. Blocks ["[Start]"] and ["ab", "c"]
                // give the rows "[Start] ab" and seven spaces, a gap, then "c ".
                rows.set(r, rows.get(r) + (b > 0 ? gap : "") + cell + " ".repeat(width - cell.length()));
            }
        }
        return rows;
    }
}
