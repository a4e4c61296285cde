package com.mc.clean.files.util

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.View
import android.view.animation.LinearInterpolator

/**
 * Starts an endless rotation on a view through an ObjectAnimator.
 */
object AnimatorUtils {
    /** Spins the view round its centre, one turn a second, until the view goes away. */
    @JvmStatic
    fun startRotation(view: View) {
        // Animates the view's rotation property from 0 to 360 degrees. LinearInterpolator keeps
        // the speed even, and RESTART jumps from 360 back to 0, which is the same angle, so each
        // turn joins the next smoothly.
        val animator = ObjectAnimator.ofFloat(view, "rotation", 0f, 360f)
        animator.duration = 1000
        animator.interpolator = LinearInterpolator()
        animator.repeatCount = ValueAnimator.INFINITE
        animator.repeatMode = ValueAnimator.RESTART
        animator.start()
    }
}
