/*
 * Draws a ring progress indicator: a half-transparent background arc with a round-capped progress
 * arc on top, both inside a square that onMeasure sizes. The constructor reads styled attributes
 * for stroke width, colours, start and end angles and animation settings, and the setters can
 * change these later. animateProgress sets the percent scale from progressType and the angles. It
 * then sets progress either at once or through a linear ValueAnimator that redraws on each frame
 * and reports to the listener. onDraw reads size, strokeWidth, the angles and progress, so it
 * depends on onMeasure having run.
 */
package com.mc.clean.files.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.mc.clean.files.R;
import com.mc.clean.files.ui.cooling.CommonUtil;

public class CircleProgressView extends View {
    // 绘图的进度圆环时最外圈的矩形的大小
    public RectF arcRect;
    // 背景圆环的 paint
    public Paint backgroundPaint;
    // 进度圆环的 paint
    public Paint progressPaint;
    //背景圆环的颜色
    public int backgroundColor;
    // 进度圆环的颜色
    public int progressColor;
    // 起始绘制角度
    public int startAngle;
    // 结束绘制角度
    public int endAngle;
    // view 的宽高（取宽高测量值的较小者）
    public int size;
    // paint的宽度
    public int strokeWidth;
    // 圆环的类型：0 实心圆环，1 非闭环圆环
    public int progressType = 1;
    // 是否开启动画 默认 不开启
    public boolean animated;
    // 动画时长 默认 1000 毫秒
    public int duration;
    // 进度值
    public float progress;
    //进度百分比的最大值：绘制角度为圆心角还是360时设置为100，如果是绘制部分设置为角度差值
    public float percent;
    // 动画进度变化监听
    public OnProgressChangedListener progressListener;
    // 动画器
    public ValueAnimator animator;
    // 设置渐变色
    public boolean useGradient = false;
    // 默认进度圆环的宽度
    public int defaultStrokeWidth = CommonUtil.dp2px(getContext(), 6);

    public CircleProgressView(Context context) {
        // Delegates with no attributes, so every styled lookup in the three-argument constructor
        // returns its default.
        this(context, null);
    }


    public CircleProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    /**
     * 实例化上面定义的 attr 属性
     * 实例化画笔
     */
    public CircleProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        // Field initializers run right after this super call, so defaultStrokeWidth, which needs
        // getContext(), is ready before the attributes below are read.
        super(context, attrs, defStyleAttr);

        // 实例化画笔
        initPaints();

        // initPaints must already have run, because the paints receive the stroke width and
        // colours read here; a missing progressWidth falls back to defaultStrokeWidth, which is
        // 6dp.
        TypedArray a = getContext().obtainStyledAttributes(attrs,
                R.styleable.CircleProgressView,
                defStyleAttr, 0);
        //圆环宽度
        strokeWidth = (int) a.getDimension(R.styleable.CircleProgressView_progressWidth, defaultStrokeWidth);
        //圆环的颜色
        progressColor = a.getColor(R.styleable.CircleProgressView_progressColor, Color.parseColor("#29CF6C"));
        //绘制的起始角度
        startAngle = a.getInt(R.styleable.CircleProgressView_startAngle, 0);
        //绘制的终点角度
        endAngle = a.getInt(R.styleable.CircleProgressView_endAngle, 360);
        //背景圆环的颜色
        backgroundColor = a.getColor(R.styleable.CircleProgressView_backgroundColor, Color.parseColor("#29CF6C"));
        //动画加载的控制
        animated = a.getBoolean(R.styleable.CircleProgressView_animated, false);
        //动画加载的时长
        duration = a.getInt(R.styleable.CircleProgressView_durationTime, 1000);
        //是否设置渐变色的控制
    useGradient=false;
        // recycle hands the TypedArray back to the system, so nothing may be read from a after
        // this.
        a.recycle();

        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setColor(progressColor);
        backgroundPaint.setStrokeWidth(strokeWidth);
        backgroundPaint.setColor(backgroundColor);
        // 50 * 255 / 100 is integer maths, 12750 / 100 = 127, so the background ring starts at
        // about half opacity; a later setBackgroundCircleColor replaces this alpha with the one in
        // its colour int.
        backgroundPaint.setAlpha(50 * 255 / 100);
    }

    /**
     * 实例化画笔
     * 进度圆环的结尾处为圆角
     */
    public final void initPaints() {
        // Both paints stroke outlines instead of filling, which is why drawCircle in onDraw gives
        // a ring and not a disc; setCap can later replace the round caps on both paints.
        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeCap(Paint.Cap.ROUND); // 设置画笔笔刷的类型为圆形
        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setStrokeCap(Paint.Cap.ROUND); // 设置画笔笔刷的类型为圆形
    }

    /**
     * 设置动画变化的时间
     */
    public void setDuration(int duration) {
        // Read only when animateProgress builds a new animator, so changing it does not affect an
        // animation that is already running.
        this.duration = duration;
    }

    /**
     * 设置圆环的宽度
     */
    public void setProgressWidth(int strokeWidth) {
        // Both paints change together, but nothing is redrawn or re-measured here; the new width
        // shows on the next draw, and the inset of arcRect in onDraw follows it.
        this.strokeWidth = strokeWidth;
        backgroundPaint.setStrokeWidth(strokeWidth);
        progressPaint.setStrokeWidth(strokeWidth);
    }

    /**
     * 设置圆弧的起始绘制角度
     */
    public void setStartAngle(int startAngle) {
        // Neither angle setter redraws; the next onDraw uses the new value, and for type 1 it also
        // changes the percent scale that the next animateProgress computes.
        this.startAngle = startAngle;
    }

    /**
     * 设置圆弧的结束绘制角度
     */
    public void setEndAngle(int endAngle) {
        this.endAngle = endAngle;
    }

    /**
     * 设置圆环的结尾处为圆角
     */
    public void setCap(Paint.Cap cap) {
        this.progressPaint.setStrokeCap(cap);
        this.backgroundPaint.setStrokeCap(cap);
    }


    /**
     * Unlike setBackgroundCircleColor, this does not call invalidate, so the colour appears only
     * on the next redraw.
     */
    public void setProgressColor(int progressColor) {
        this.progressColor = progressColor;
        progressPaint.setColor(progressColor);
    }

    /**
     * 设置背景圆环的颜色
     */
    public void setBackgroundCircleColor(int color) {
        this.backgroundColor = color;
        this.backgroundPaint.setColor(color);
        invalidate();
    }

    /**
     * 设置进度圆环的类型
     * 1 -> 带 padding 的非闭环圆环
     * 0 -> 实心圆环
     */
    public void setProgressType(int type) {
        // onDraw draws only types 0 and 1 and draws nothing for any other value, while
        // animateProgress treats every value other than 1 like 0 when it sets the scale.
        this.progressType = type;
    }

    /**
     * 设置进度值
     * 实心圆环时 percent = 100.0
     * 非闭环圆环时 percent 按起止角度差换算
     * animated = true,动画过渡
     * animated = false,直接显示
     */

    public void animateProgress(float percent, boolean animated) {
        // The parameter percent hides the field of the same name: the parameter is the target
        // progress, and this.percent, set below, is the scale used to turn progress into the
        // listener's value.
        this.animated = animated;
        // 非闭环圆环时，按起止角度差换算出百分比的最大值
        if (progressType == 1) {
            // For type 1 the scale is the arc span as a percentage of a full turn: from 0 to 270
            // it gives 270 * 100 / 360.0F = 75.0, and a 300-degree span gives 83.33, which the int
            // cast cuts to 83.
            this.percent = (int) ((endAngle - startAngle) * 100 / 360.0F);
        } else {
            this.percent = 100.0F;
        }
        //绘制进度设置动画的控制
        if (animator != null && animator.isRunning()) {
            // Cancelling first stops an earlier animation's update listener from writing progress
            // while the new one runs.
            animator.cancel();
        }
        if (this.animated) {
            // The only value given is the target, the parameter percent, which the animator runs
            // toward as the end value.
            animator = ValueAnimator.ofFloat(percent);
            animator.setDuration(duration);
            animator.setInterpolator(new LinearInterpolator());
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    progress = (float) animation.getAnimatedValue();
                    if (progressListener != null) {
                        // Reports progress relative to the scale: with this.percent 75 and the
                        // animated value at 37.5, the listener receives 37.5 * 100 / 75 = 50.
                        progressListener.onProgressChanged(progress * 100 / CircleProgressView.this.percent);
                    }
                    invalidate();
                }
            });
            animator.start();
        } else {
            // No listener call happens on this path; the value is stored and a redraw is
            // requested.
            this.progress = percent;
            invalidate();
        }
    }

    /**
     * 计算测量的宽度
     */
    public final int measureWidth(int measureSpec) {
        int result;
        int specSize = MeasureSpec.getSize(measureSpec);
        int specMode = MeasureSpec.getMode(measureSpec);
        // EXACTLY keeps the parent's size but never goes below one stroke width; AT_MOST ignores
        // the parent's limit and asks for twice the default stroke width; UNSPECIFIED asks for the
        // full screen width.
        if (specMode == MeasureSpec.EXACTLY) {
            // 具体的宽度，不小于圆环宽度
            if (specSize < strokeWidth) {
                specSize = strokeWidth;
            }
            result = specSize;
        } else if (specMode == MeasureSpec.AT_MOST) {
            result = defaultStrokeWidth * 2;
        } else {
            result = CommonUtil.getScreenWidthInPx(getContext());
        }
        return result;
    }

    /**
     * 计算测量的高度
     */
    public final int measureHeight(int measureSpec) {
        // The same three cases as measureWidth, except that UNSPECIFIED uses the screen height.
        int result;
        int specSize = MeasureSpec.getSize(measureSpec);
        int specMode = MeasureSpec.getMode(measureSpec);
        if (specMode == MeasureSpec.EXACTLY) {
            if (specSize < strokeWidth) {
                specSize = strokeWidth;
            }
            result = specSize;
        } else if (specMode == MeasureSpec.AT_MOST) {
            result = defaultStrokeWidth * 2;
        } else {
            result = CommonUtil.getScreenHeightInPx(getContext());
        }
        return result;
    }

    /**
     * 测量完成的宽高必须一致，这里取最小值
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Taking the smaller side keeps the view square, which onDraw relies on because it uses
        // one size for both the centre and the bounds; an exact 300 by 200 spec gives 200 by 200.
        size = Math.min(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
        setMeasuredDimension(size, size);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Insetting by half the stroke keeps the stroke inside the view: with size 200 and
        // strokeWidth 12 the rect runs from 6 to 194. The division is integer, so a width of 7
        // insets by 3.
        arcRect = new RectF(strokeWidth / 2, strokeWidth / 2,
                size - strokeWidth / 2, size - strokeWidth / 2);
        // Type 0 draws the whole background circle and sweeps progress * 360 / 100 degrees from
        // startAngle, so progress 50 covers 180 degrees whatever endAngle is.
        if (progressType == 0) {
            // 绘制实心圆环
            // 参数为圆心坐标 x、y，半径 radius
            canvas.drawCircle(size / 2, size / 2, size / 2 - strokeWidth / 2, backgroundPaint);// 绘制背景
            // The shader stays on progressPaint once set, with its centre at (size / 3, size / 3);
            // useGradient is false after construction.
            if (useGradient) {
                SweepGradient sweepGradient = new SweepGradient(size / 3, size / 3,
                        Color.parseColor("#FFFFD652"), Color.parseColor("#FF96C63A"));
                progressPaint.setShader(sweepGradient);
            }
            // 绘制进度
            canvas.drawArc(arcRect, startAngle, progress * 360 / 100, false, progressPaint);
        } else if (progressType == 1) {
            // 绘制存在 padding 的非闭环圆环
            canvas.drawArc(arcRect, startAngle, endAngle - startAngle, false, backgroundPaint);// 绘制背景
            // For type 1 the background spans only startAngle to endAngle, and the progress arc
            // sweeps progress percent of that span: from 0 to 270 with progress 75 it sweeps 75 *
            // 270 / 100 = 202.5 degrees.
            if (useGradient) {
                SweepGradient sweepGradient = new SweepGradient(size / 3, size / 3,
                        Color.parseColor("#FFFFD652"), Color.parseColor("#FF96C63A"));
                progressPaint.setShader(sweepGradient);
            }
            // 绘制进度
            canvas.drawArc(arcRect, startAngle, progress * (endAngle - startAngle) / 100,
                    false, progressPaint);
        }
    }


    public interface OnProgressChangedListener {
        void onProgressChanged(float progress);
    }

    /**
     * 进度条动画加载变化监听
     */
    public void setOnProgressChangedListener(OnProgressChangedListener progressListener) {
        // Only animated updates from animateProgress reach this listener; passing null stops the
        // callbacks.
        this.progressListener = progressListener;
    }
}
