/*
 * Shows a number counting from a start value to an end value over time, with optional text before
 * and after it. setNumbers stores both values as decimal strings and calls startAnimation. That
 * either writes the end value at once or runs a ValueAnimator, whose NumberEvaluator blends
 * BigDecimal values that formatNumber turns into text on each frame. When the count ends, the
 * exact end value is written and the end listener, if set, is called.
 */
package com.mc.clean.files.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.TextView;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * 数字滚动动画
 */
@SuppressLint("AppCompatCustomView")
public class NumberAnimTextView extends TextView {
    public ValueAnimator animator;
    public boolean useCommaFormat;
    public String startNumber = "0", endNumber;
    public long duration = 3000;
    public String prefix = "";
    public String postfix = "";
    public boolean enableAnim = true;

    public NumberAnimTextView(Context context) {
        super(context);
    }

    public NumberAnimTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NumberAnimTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setPrefixString(String prefix) {
        this.prefix = prefix;
    }

    public void setPostfixString(String postfix) {
        this.postfix = postfix;
    }

    /**
     * Counts from zero up to end.
     */
    public void setNumberString(String end) {
        setNumbers("0", end);
    }


    public void setEnableAnim(boolean enable) {
        this.enableAnim = enable;
    }

    public void setNumbers(String startNumber, String endNumber) {
        this.startNumber = startNumber;
        this.endNumber = endNumber;
        // Prefix, postfix, duration and enableAnim must be set before this call, because
        // startAnimation reads them at once.
        startAnimation();
    }

    public interface OnEndListener {
        void onEndListener();
    }

    public OnEndListener onEndListener;

    public void setOnEndListener(OnEndListener onEndListener) {
        this.onEndListener = onEndListener;
    }

    public final String formatNumber(BigDecimal value) {
        StringBuilder pattern = new StringBuilder();
        // With commas no fraction digits are kept; otherwise the chosen string's part after the
        // dot sets the fraction digits, capped at two, so start "0" and end "12.345" give the
        // pattern "#,##0.00".
        if (useCommaFormat) {
            pattern.append("#,###");
        } else {
            String[] start = startNumber.split("\\.");
            String[] end = endNumber.split("\\.");
            // 取分段较多的一个（相同时取结束值）来决定小数位数
            String[] parts = start.length <= end.length ? end : start;
            int pointLength = 0;
            if (parts.length > 1 && parts[1] != null) {
                pointLength = parts[1].length();
            }


            pattern.append("#,##0");
            if (pointLength > 0) {
                pattern.append(".");
                for (int i = 0; i < pointLength && i < 2; i++) {
                    pattern.append("0");
                }

            }
        }
        DecimalFormat df = new DecimalFormat(pattern.toString());
        return df.format(value);
    }

    public final void startAnimation() {
        // A count still running is dropped, so it neither writes the text nor ends again.
        if (animator != null) {
            animator.removeAllListeners();
            animator.cancel();
        }
        if (!enableAnim) {
            // Parsing endNumber here and below throws NumberFormatException if it is not a decimal
            // string BigDecimal accepts.
            setText(prefix + formatNumber(new BigDecimal(endNumber)) + postfix);
            return;
        }
        BigDecimal startDecimal = new BigDecimal(startNumber);
        BigDecimal endDecimal = new BigDecimal(endNumber);
        // ofObject with a custom evaluator is needed because ValueAnimator has no built-in
        // blending for BigDecimal.
        animator = ValueAnimator.ofObject(new NumberEvaluator(), startDecimal, endDecimal);
        animator.setDuration(duration);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                BigDecimal value = (BigDecimal) animation.getAnimatedValue();

                // Each frame is formatted with the same pattern, so the digits and separators stay
                // the same width rules while the value changes.
                setText(prefix + formatNumber(value) + postfix);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // 避免动画结束文字没写完全
                setText(prefix + formatNumber(new BigDecimal(endNumber)) + postfix);
                if (onEndListener != null) {
                    onEndListener.onEndListener();
                }
            }
        });
        animator.start();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (null != animator) {
            // cancel makes the animator call onAnimationEnd, so the listener above still writes
            // the final number and calls onEndListener when the view is detached during a count.
            animator.cancel();
        }
    }

    public static class NumberEvaluator implements TypeEvaluator {

        @Override
        public Object evaluate(float fraction, Object startValue, Object endValue) {
            BigDecimal startDecimal = ((BigDecimal) startValue);
            // A linear blend, start + (end - start) * fraction: from 0 to 1000 at fraction 0.25 it
            // gives 250. new BigDecimal(float) keeps the float's exact binary value, so
            // formatNumber's rounding decides the digits shown.
            return startDecimal.add(((BigDecimal) (endValue)).subtract(startDecimal).multiply(new BigDecimal(fraction)));
        }
    }
}
