/*
 * Extends ScreenActivity so that, once the base onCreate has run, the window's decor view is
 * switched into sticky immersive full-screen mode.
 */
package com.pelvanor.bollywoodgame;

import app.screen.ScreenActivity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import kotlin.jvm.internal.Intrinsics;

public final class MainActivity extends ScreenActivity
{
    @Override
    @SuppressLint("InlinedApi")
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        //Set system bars hidden, but are shown again when a system bar is dragged into view
        Window window = this.getWindow();
        // Intrinsics.checkNotNullExpressionValue throws if the window or decor view is null, so
        // the flags are only applied to a real view.
        Intrinsics.checkNotNullExpressionValue(window, "window");
        View decorView = window.getDecorView();
        Intrinsics.checkNotNullExpressionValue(decorView, "window.decorView");
        // The LAYOUT_STABLE and LAYOUT_* flags make content lay out behind the bars, so it keeps
        // its size when a bar briefly appears.
        int options = 0;
        // IMMERSIVE_STICKY works together with HIDE_NAVIGATION and FULLSCREEN below: bars revealed
        // by a swipe hide again on their own.
        options = options | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        options = options | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        options = options | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
        options = options | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        options = options | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        options = options | View.SYSTEM_UI_FLAG_FULLSCREEN;
        options = options | View.SYSTEM_UI_FLAG_LOW_PROFILE;
        decorView.setSystemUiVisibility(options);
    }
}
