/*
 * A ConstraintLayout that passes its view, context and XML attributes to a RoundViewDelegate and
 * lets the delegate style it after every layout pass. The delegate can also ask for square sizing,
 * which measurement applies using the size from the previous layout.
 */
package com.mc.clean.files.view.roundview

import app.loadmore.view.round.widget.delegate.RoundViewDelegate

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

class RoundConstraintLayout(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : ConstraintLayout(context, attrs, defStyleAttr) {

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    val delegate: RoundViewDelegate = RoundViewDelegate(this, context, attrs)
    override fun onLayout(changed: Boolean,left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        if (delegate.isRadiusHalfHeight()) {
             // Runs after super.onLayout, so height is already the new size. For example, a height
             // of 120 gives a radius of 60, which fully rounds the short ends.
             delegate.setCornerRadius(height / 2)
        } else {
            delegate.applyBackground()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Square sizing: measure with the smaller side for both dimensions
        if (delegate.isWidthHeightEqual()) {
            // width and height are the results of the last layout, so on the first measure pass
            // they are 0 and the incoming specs are used; squaring only takes effect from the next
            // pass. For example, a last size of 300x200 gives an EXACTLY 200 spec for both sides.
            if (width > 0 && height > 0) {
                val size = minOf(width, height)
                val measureSpec: Int =
                    View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY)
                super.onMeasure(measureSpec, measureSpec)
                return
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }
}
