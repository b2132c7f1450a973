/*
 * Unit tests for three pieces the game uses: the screen container's input lock, the strike view's
 * drawing, and HandlerPost. The container test sends one event of each kind with input off, then
 * with input on. The strike test draws onto a Canvas that records its lines, and the HandlerPost
 * test checks when the posted action runs and what a null result does.
 */
package com.pelvanor.bollywoodgame;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.DragEvent;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;

import app.screen.HandlerPost;

import com.pelvanor.bollywoodgame.customviews.DiagonalStrikeView;
import com.pelvanor.mylibrary.screenmanager.ScreenContainerLayout;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ViewsTest {

    private static MotionEvent motion(int action) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, 10, 10, 0);
        // Marks the event as coming from a mouse, at (10, 10), which lies inside the child.
        event.setSource(InputDevice.SOURCE_MOUSE);
        return event;
    }

    @Test
    public void theContainerSwallowsEveryEventWhileInputIsDisabled() {
        ScreenContainerLayout container = new ScreenContainerLayout(RuntimeEnvironment.getApplication());
        View child = new View(container.getContext());
        List<Integer> touches = new ArrayList<>();
        child.setOnTouchListener((view, event) -> touches.add(event.getAction()));
        container.addView(child);
        container.layout(0, 0, 100, 100);
        // Both views are laid out so the touch at (10, 10) lands on the child.
        child.layout(0, 0, 100, 100);

        for (boolean enabled : new boolean[]{false, true}) {
            container.setInputEnabled(enabled);
            boolean swallowed = !enabled;
            // Touch dispatch returns true either way: with input off the container consumes the
            // touch itself, and with input on the child's listener takes it, because list add
            // returns true.
            assertEquals(true, container.dispatchTouchEvent(motion(MotionEvent.ACTION_DOWN)));
            // Every other event kind returns true only while input is off, since nothing in this
            // tree handles it when input is on.
            assertEquals(swallowed, container.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
            assertEquals(swallowed, container.dispatchKeyEventPreIme(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
            assertEquals(swallowed, container.dispatchHoverEvent(motion(MotionEvent.ACTION_HOVER_MOVE)));
            assertEquals(swallowed, container.dispatchGenericMotionEvent(motion(MotionEvent.ACTION_SCROLL)));
            assertEquals(swallowed, container.dispatchTrackballEvent(motion(MotionEvent.ACTION_MOVE)));
            assertEquals(swallowed, container.dispatchDragEvent(ReflectionHelpers.callStaticMethod(DragEvent.class, "obtain")));
            assertEquals(swallowed, container.dispatchPopulateAccessibilityEvent(
                    AccessibilityEvent.obtain(AccessibilityEvent.TYPE_VIEW_CLICKED)));
        }
        // Only the touch from the enabled pass reached the child, so the disabled pass stopped the
        // touch at the container.
        assertEquals(List.of(MotionEvent.ACTION_DOWN), touches);
    }

    @Test
    public void theStrikeIsARedSlashFromTopRightToBottomLeft() {
        DiagonalStrikeView strike = new DiagonalStrikeView(RuntimeEnvironment.getApplication());
        strike.layout(0, 0, 100, 50);
        List<float[]> lines = new ArrayList<>();
        strike.onDraw(new Canvas() {
            @Override
            public void drawLine(float startX, float startY, float stopX, float stopY, Paint paint) {
                assertEquals(Color.RED, paint.getColor());
                lines.add(new float[]{startX, startY, stopX, stopY});
            }
        });
        assertEquals(1, lines.size());
        // The single red line runs from (98, 2) to (2, 48), top right to bottom left, 2 px in from
        // each edge of the 100 by 50 view.
        assertArrayEquals(new float[]{98, 2, 2, 48}, lines.get(0), 0);
    }

    @Test
    public void handlerPostPostsTheActionWhichMustGiveAValue() {
        Handler handler = new Handler(Looper.getMainLooper());
        List<String> ran = new ArrayList<>();
        new HandlerPost(handler, () -> ran.add("ran")).run();
        // run only posts the action; it runs when the looper idles.
        assertEquals(List.of(), ran);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("ran"), ran);

        new HandlerPost(handler, () -> null).run();
        // A null result from the action throws NullPointerException when the posted task runs, not
        // when it is posted.
        assertThrows(NullPointerException.class, () -> shadowOf(Looper.getMainLooper()).idle());
    }
}
