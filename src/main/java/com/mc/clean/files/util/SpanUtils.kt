/*
 * Fluent builder for styled text. Styles set after an append wait alongside the pending segment.
 * The next append, or create, flushes that segment into the SpannableStringBuilder with those
 * spans and then clears them. Setters called before the first append apply to the first segment.
 */
package com.mc.clean.files.util

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.AbsoluteSizeSpan
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.widget.TextView

/**
 * Builds styled text for a TextView: each append starts a segment, and the setters that follow
 * style that segment. create() puts the text on the view; a click span makes its links tappable.
 */
class SpanUtils private constructor(private val textView: TextView) {
    private val builder = SpannableStringBuilder()
    /**
     * The segment waiting to be flushed. It is null until append and becomes null again after each
     * flush.
     */
    private var text: CharSequence? = null
    private var foregroundColor: Int? = null
    private var clickSpan: ClickableSpan? = null
    /**
     * -1 means no size; only a positive size adds a span.
     */
    private var fontSize: Int = -1
    /**
     * Kept across flushes, so a link in any segment turns on link movement in create.
     */
    private var hasClickSpan = false

    fun append(text: CharSequence): SpanUtils {
        // Flushes the previous segment with its own styles before this one takes its place.
        flush()
        this.text = text
        return this
    }

    fun setForegroundColor(color: Int): SpanUtils {
        foregroundColor = color
        return this
    }

    fun setClickSpan(clickSpan: ClickableSpan): SpanUtils {
        this.clickSpan = clickSpan
        return this
    }

    /** Font size in pixels. */
    fun setFontSize(size: Int): SpanUtils {
        fontSize = size
        return this
    }

    fun create(): SpannableStringBuilder {
        // Flushes the last segment. The same builder object is set on the view and returned.
        flush()
        textView.text = builder
        if (hasClickSpan) {
            // Without LinkMovementMethod, a ClickableSpan never receives taps.
            textView.movementMethod = LinkMovementMethod.getInstance()
        }
        return builder
    }

    private fun flush() {
        // With no segment pending, this returns early and leaves any styles already set for the
        // next segment.
        val segment = text ?: return
        // Spans cover exactly the new segment: appending "ab" after "xyz" gives start 3 and end 5.
        val start = builder.length
        builder.append(segment)
        val end = builder.length
        // Exclusive at both ends, so text inserted later at a boundary doesn't take on this
        // segment's style.
        val flag = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        foregroundColor?.let { builder.setSpan(ForegroundColorSpan(it), start, end, flag) }
        clickSpan?.let {
            builder.setSpan(it, start, end, flag)
            hasClickSpan = true
        }
        if (fontSize > 0) builder.setSpan(AbsoluteSizeSpan(fontSize), start, end, flag)
        // Everything is reset so each style applies to one segment only.
        text = null
        foregroundColor = null
        clickSpan = null
        fontSize = -1
    }

    companion object {
        @JvmStatic
        fun with(textView: TextView): SpanUtils {
            return SpanUtils(textView)
        }
    }
}
