/*
 * Draws one red, anti-aliased, 4-pixel line with round caps from near the top-right corner to near
 * the bottom-left corner, inset 2 pixels from each edge. Each of the four constructors builds an
 * identical Paint and stores it in the paint field. onDraw reuses that Paint on every draw instead
 * of allocating a new one.
 */
package com.pelvanor.bollywoodgame.customviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

/**
 * A View which draws a diagonal line across itself in the shape of a "/".
 */
public final class DiagonalStrikeView extends View
{
    /**
     * The reference is final, but the field is public, so other code can still change this Paint's
     * color or width and so alter every later draw.
     */
    public final Paint paint;
    public DiagonalStrikeView(Context context)
    {
        super(context);
        // The null check runs after super(context), so a null context reaches the View constructor
        // before this class rejects it.
        if (context == null) { Intrinsics.checkNotNullParameter(context, "context"); throw null; }
        Paint paint = new Paint();
        paint.setColor(Color.RED);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(4.0f);
        paint.setStrokeCap(Paint.Cap.ROUND);
        this.paint = paint;}
    public DiagonalStrikeView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        if (context == null) { Intrinsics.checkNotNullParameter(context, "context"); throw null; }
        // These constructors also reject a null attribute set, even though the superclass would
        // accept one.
        if (attrs == null) { Intrinsics.checkNotNullParameter(attrs, "attrs"); throw null; }
        Paint paint = new Paint();
        paint.setColor(Color.RED);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(4.0f);
        paint.setStrokeCap(Paint.Cap.ROUND);
        this.paint = paint;}
    public DiagonalStrikeView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        if (context == null) { Intrinsics.checkNotNullParameter(context, "context"); throw null; }
        if (attrs == null) { Intrinsics.checkNotNullParameter(attrs, "attrs"); throw null; }
        Paint paint = new Paint();
        paint.setColor(Color.RED);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(4.0f);
        paint.setStrokeCap(Paint.Cap.ROUND);
        this.paint = paint;}
    public DiagonalStrikeView(Context context, AttributeSet attrs, int defStyleAttr, int
            defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
        if (context == null) { Intrinsics.checkNotNullParameter(context, "context"); throw null; }
        if (attrs == null) { Intrinsics.checkNotNullParameter(attrs, "attrs"); throw null; }
        Paint paint = new Paint();
        paint.setColor(Color.RED);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(4.0f);
        paint.setStrokeCap(Paint.Cap.ROUND);
        this.paint = paint;}
    @Override
    public void onDraw(Canvas canvas)
    {
        // With a null canvas the view draws nothing and does not throw.
        if (canvas != null)
        {
            // With stroke width 4, the round caps reach 2 pixels past each endpoint, so this inset
            // keeps them from being clipped; in a 100 by 50 view the line runs from (98, 2) to (2,
            // 48).
            float padding = 2.0f;
            canvas.drawLine(getWidth() - padding, padding, padding, getHeight() - padding, paint);
        }
    }
}
