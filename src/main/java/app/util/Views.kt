package app.util

import android.view.View
import android.view.animation.AnimationUtils

/** Plays the anim resource [animRes] on this view. */
fun View.playAnimation(animRes: Int) = startAnimation(AnimationUtils.loadAnimation(context, animRes))
