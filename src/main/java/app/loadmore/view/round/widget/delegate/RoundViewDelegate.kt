package app.loadmore.view.round.widget.delegate

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View

/**
 * Gives a view a rounded background in its own background colour.
 */
class RoundViewDelegate(private val view: View, context: Context, attrs: AttributeSet?) {
    private var cornerRadius = 0
    private val backgroundColor = (view.background as? ColorDrawable)?.color ?: 0

    fun isRadiusHalfHeight() = false

    fun isWidthHeightEqual() = false

    fun setCornerRadius(cornerRadius: Int) {
        this.cornerRadius = cornerRadius
        applyBackground()
    }

    fun applyBackground() {
        view.background = GradientDrawable().apply {
            setColor(backgroundColor)
            cornerRadius = this@RoundViewDelegate.cornerRadius.toFloat()
        }
    }
}
