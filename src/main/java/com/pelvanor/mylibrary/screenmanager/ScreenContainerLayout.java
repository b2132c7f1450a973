/*
 * Wraps a FrameLayout so that one flag decides whether input reaches its children. Every dispatch
 * override uses the same test: when inputEnabled is false, the left side of the OR is true, the
 * superclass call is skipped, and the event is reported as handled, so no child sees it. When the
 * flag is true, each override returns exactly what FrameLayout returns. The flag starts true and
 * is changed through setInputEnabled. Because the field is public, it can also be written
 * directly.
 */
package com.pelvanor.mylibrary.screenmanager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.DragEvent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.accessibility.AccessibilityEvent;
import android.widget.FrameLayout;

import kotlin.jvm.internal.Intrinsics;

/**
 * This Layout intercepts all touch and key events and prevents them from being dispatched to the
 * underlying views if input is not enabled.
 */
public final class ScreenContainerLayout extends FrameLayout
{
    public ScreenContainerLayout(Context context)
    {
        super(context);
        // The null check comes after super(context), so the FrameLayout constructor has already
        // run on the argument.
        if (context == null) { Intrinsics.checkNotNullParameter(context, "context"); throw null; }
    }
    public ScreenContainerLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        if (context == null) { Intrinsics.checkNotNullParameter(context, "context"); throw null; }
        if (attrs == null) { Intrinsics.checkNotNullParameter(attrs, "attrs"); throw null; }
    }
    public ScreenContainerLayout(Context context, AttributeSet attrs, int
            defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        if (context == null) { Intrinsics.checkNotNullParameter(context, "context"); throw null; }
        if (attrs == null) { Intrinsics.checkNotNullParameter(attrs, "attrs"); throw null; }
    }
    public ScreenContainerLayout(Context context, AttributeSet attrs, int
            defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
        if (context == null) { Intrinsics.checkNotNullParameter(context, "context"); throw null; }
        if (attrs == null) { Intrinsics.checkNotNullParameter(attrs, "attrs"); throw null; }
    }
    @Override
    public boolean dispatchCapturedPointerEvent(MotionEvent event)
    {
        // Disabled input returns true here without calling super, so the parent treats the
        // captured pointer event as consumed rather than offering it elsewhere.
        return !inputEnabled || super.dispatchCapturedPointerEvent(event);
    }
    @Override
    public boolean dispatchDragEvent(DragEvent event)
    {
        return !inputEnabled || super.dispatchDragEvent(event);
    }
    @Override
    public boolean dispatchGenericFocusedEvent(MotionEvent event){return !inputEnabled ||
            super.dispatchGenericFocusedEvent(event); }
    @Override
    public boolean dispatchGenericMotionEvent(MotionEvent event){return !inputEnabled || super
            .dispatchGenericMotionEvent(event); }
    @Override
    public boolean dispatchGenericPointerEvent(MotionEvent event)
    {
        return !inputEnabled || super.dispatchGenericPointerEvent(event);
    }
    @Override
    public boolean dispatchHoverEvent(MotionEvent event){return !inputEnabled || super
            .dispatchHoverEvent(event); }
    /**
     * Reporting a key as handled also keeps it from any handlers that only run when the view
     * hierarchy leaves a key unhandled.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event){return !inputEnabled || super.dispatchKeyEvent
            (event); }
    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event){return !inputEnabled || super
            .dispatchKeyEventPreIme(event); }
    @Override
    public boolean dispatchKeyShortcutEvent(KeyEvent event){ return !inputEnabled || super
            .dispatchKeyShortcutEvent(event); }
    /**
     * While input is disabled, this returns true without letting children add their content, so
     * accessibility events from this subtree carry no child text.
     */
    @Override
    public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event)
    {
        return !inputEnabled || super.dispatchPopulateAccessibilityEvent(event);
    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent event)
    {
        // Touch is blocked at the container, so a gesture that begins while input is disabled
        // never reaches any child, even after the flag turns true again.
        return !inputEnabled || super.dispatchTouchEvent(event);
    }
    @Override
    public boolean dispatchTrackballEvent(MotionEvent event)
    {
        return !inputEnabled || super.dispatchTrackballEvent(event);
    }
    /**
     * Read on every dispatch call with no synchronization, so it should be set from the UI thread
     * that dispatches the events.
     */
    public boolean inputEnabled = true;
    public final void setInputEnabled(boolean enabled){this.inputEnabled = enabled; }
}
