/*
 * Swaps a view's flat background for a rounded GradientDrawable in the same colour. The colour and
 * the styled attributes are captured once, at construction. Nothing changes on screen until
 * applyBackground or setCornerRadius is called.
 */
package app.loadmore.view.round.widget.delegate

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import com.mc.clear.files.R

/**
 * Gives a view a rounded background in its own background colour, with the corner radius and the
 * half-height and square flags read from the view's RoundConstraintLayout attributes.
 */
class RoundViewDelegate(private val view: View, context: Context, attrs: AttributeSet?) {
    /**
     * Read before applyBackground replaces the background. A background that is not a plain
     * ColorDrawable gives 0, which is a fully transparent fill.
     */
    private val backgroundColor = (view.background as? ColorDrawable)?.color ?: 0
    private val values = context.obtainStyledAttributes(attrs, R.styleable.RoundConstraintLayout)
    private var cornerRadius = values.getDimensionPixelSize(R.styleable.RoundConstraintLayout_cornerRadius, 0)
    private val radiusHalfHeight = values.getBoolean(R.styleable.RoundConstraintLayout_isRadiusHalfHeight, false)
    private val widthHeightEqual = values.getBoolean(R.styleable.RoundConstraintLayout_isWidthHeightEqual, false)

    /**
     * Property initializers run in declaration order before this block, so all three attributes
     * are read before the TypedArray is recycled.
     */
    init {
        values.recycle()
    }

    /**
     * Only reported to callers. applyBackground uses cornerRadius alone.
     */
    fun isRadiusHalfHeight() = radiusHalfHeight

    fun isWidthHeightEqual() = widthHeightEqual

    fun setCornerRadius(cornerRadius: Int) {
        this.cornerRadius = cornerRadius
        applyBackground()
    }

    fun applyBackground() {
        view.background = GradientDrawable().apply {
            setColor(backgroundColor)
            // The label is needed here, because inside apply a bare cornerRadius would mean the
            // drawable's own property.
            cornerRadius = this@RoundViewDelegate.cornerRadius.toFloat()
        }
    }
}
