/*
 * Draws a progress bar as either a thick straight line or an arc, chosen by mode, with a
 * background track and a solid progress stroke drawn over it. The attribute constructor passes
 * each styled attribute through a setter. onDraw sets a stroke width from the content height and
 * then calls drawLineProgress or drawCircleProgress. Both draw methods share one Paint and swap
 * its shader and colour between the track and the progress stroke, so the track colour or gradient
 * is set again at the start of each draw. Only setProgress asks for a redraw; the other setters
 * change fields that the next draw reads.
 */
package com.mc.clean.files.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.mc.clean.files.R;

public class MySeekBar extends View {
    /**
     * onDraw compares mode only with CIRCLE_MODE, so any other value draws the line.
     */
    public static int DEFAULT_MODE = 0;
    public static int CIRCLE_MODE = 1;

    public int max = 100;
    public int progress;
    public int mode = DEFAULT_MODE;
    public int circleStart = 0;
    public int circleEnd = 0;
    public float circleWidth = 20;
    public int gradientOrientation = 0;
    public int gradientStartColor = Color.GRAY;
    public int gradientEndColor = Color.GRAY;
    public int backgroundColor = Color.GRAY;
    public int progressColor = Color.RED;
    public boolean isGradient = false;
    public Shader shader;
    public Paint paint;

    public MySeekBar(Context context) {
        // This constructor reads no attributes, so circleEnd stays 0 here, while the attribute
        // constructor defaults it to 360.
        super(context);
        initPaint();

    }

    public final void initPaint() {
        paint = new Paint();
        // SQUARE caps extend each end of a line by half the stroke width, and drawLineProgress
        // leaves room for this when it places the line ends.
        paint.setStrokeCap(Paint.Cap.SQUARE);
        paint.setAntiAlias(true);
    }

    @SuppressLint("ResourceType")
    public MySeekBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MySeekBar);
        // setMax has to run before setProgress, because setProgress clamps against the current
        // max.
        setMax(a.getInt(R.styleable.MySeekBar_max, 100));
        setProgress(a.getInt(R.styleable.MySeekBar_progress, 0));
        setMode(a.getInt(R.styleable.MySeekBar_mode, DEFAULT_MODE));
        setCircleStart(a.getInt(R.styleable.MySeekBar_circleStart, 0));
        setCircleEnd(a.getInt(R.styleable.MySeekBar_circleEnd, 360));
        setCircleWidth((a.getDimension(R.styleable.MySeekBar_circleWidth, 20)));
        setGradientOrientation(a.getInt(R.styleable.MySeekBar_gradientOrientation, 0));
        setGradientStartColor(a.getColor(R.styleable.MySeekBar_gradientStartColor, Color.GRAY));
        setGradientEndColor(a.getInt(R.styleable.MySeekBar_gradientEndColor, Color.GRAY));
        setProgressColor(a.getInt(R.styleable.MySeekBar_progressColor, Color.RED));
        setBackground(a.getInt(R.styleable.MySeekBar_backgroundColor, Color.GRAY));
        setIsGradient(a.getBoolean(R.styleable.MySeekBar_gradient, false));
        a.recycle();
        initPaint();
    }

    public void setMax(int max) {
        this.max = max;
    }

    public void setProgress(int progress) {
        // Clamps to the range 0 to max: with max 100, -5 becomes 0 and 150 becomes 100. Lowering
        // max later does not clamp a stored progress again.
        if(progress<0){
            this.progress = 0;
        }else{
            this.progress = progress>max?max:progress;
        }
        invalidate();
    }

    private void setMode(int mode) {
        this.mode = mode;
    }

    private void setCircleStart(int circleStart) {
        this.circleStart = circleStart;
    }

    private void setCircleEnd(int circleEnd) {
        this.circleEnd = circleEnd;
    }

    private void setCircleWidth(float circleWidth) {
        this.circleWidth = circleWidth;
    }

    private void setGradientOrientation(int gradientOrientation) {
        this.gradientOrientation = gradientOrientation;
    }

    private void setGradientStartColor(int color) {
        this.gradientStartColor = color;
    }

    public void setProgressColor(int color) {
        this.progressColor = color;
    }

    /**
     * Takes an int and only stores it as the track colour; it is a separate overload and does not
     * change the View's background drawable.
     */
    public void setBackground(int color) {
        this.backgroundColor = color;
    }

    public void setIsGradient(boolean isGradient) {
        this.isGradient = isGradient;
    }

    private void setGradientEndColor(int color) {
        this.gradientEndColor = color;
    }

    public final void drawCircleProgress(Canvas canvas) {

        // r is the smaller content side and serves as the ring's outer diameter: content of 200 by
        // 300 gives r = 200, and the rect below is inset by circleWidth / 2 so the stroke stays
        // inside that square.
        int r = Math.min(getWidth() - getPaddingRight() - getPaddingLeft(), getHeight() - getPaddingTop() - getPaddingBottom());
        if (isGradient) {
            if (gradientOrientation == 0) {
                // The ring below is centred on the view, so the gradient is too.
                float x = getWidth() / 2;
                float y = getHeight() / 2;
                int[] colors = new int[]{gradientStartColor, gradientEndColor, gradientStartColor};
                // The middle stop is the arc's share of a full turn: from 90 to 270 it is 180 /
                // 360f = 0.5, so the colour goes from start to end along the arc and back to start
                // over the rest of the circle.
                float[] position = new float[]{0f, (circleEnd - circleStart) / 360f, 1f};
                shader = new SweepGradient(x, y, colors, position);
                Matrix m = new Matrix();
                // SweepGradient starts at 0 degrees; rotating by circleStart about the centre lines
                // position 0 up with the arc start.
                m.setRotate(circleStart, x, y);
                shader.setLocalMatrix(m);

            } else {
                // The ring below is centred on the view, so the gradient is too.
                float x = getWidth() / 2;
                float y = getHeight() / 2;
                int[] colors = new int[]{Color.WHITE, Color.WHITE, gradientStartColor, gradientEndColor};
                // White fills the disc up to 1 - 2 * circleWidth / r of the radius r / 2, and the
                // colours ramp across the outer band: with r = 200 and circleWidth = 20 the stop
                // is 0.8, or radius 80, and the ring's stroke covers radius 80 to 100.
                float[] position = new float[]{0f, 1f - 2 * circleWidth / r, 1f - 2 * circleWidth / r, 1f};
                shader = new RadialGradient(x, y, r / 2, colors, position, Shader.TileMode.CLAMP);
            }
            paint.setShader(shader);
        } else {
            // A plain track must set its colour on every draw, because the progress stroke below
            // leaves progressColor on the shared paint.
            paint.setColor(backgroundColor);
        }
        paint.setStyle(Paint.Style.STROKE);
        // This replaces the stroke width that onDraw set from the height, so the ring's thickness
        // comes only from circleWidth.
        paint.setStrokeWidth(circleWidth);
        RectF rectF = new RectF(getWidth() / 2 - r / 2 + circleWidth / 2, getHeight() / 2 - r / 2 + circleWidth / 2, getWidth() / 2 + r / 2 - circleWidth / 2, getHeight() / 2 + r / 2 - circleWidth / 2);
        canvas.drawArc(rectF, circleStart, circleEnd - circleStart, false, paint);
        if (progress > 0) {

            paint.setColor(progressColor);
            // Clearing the shader makes the progress arc a single solid colour, and a gradient
            // track sets the shader again on the next draw. The sweep uses int maths: from 0 to
            // 360 at progress 25 of 100 it is 360 * 25 / 100 = 90 degrees.
            paint.setShader(null);
            canvas.drawArc(rectF, circleStart, (circleEnd - circleStart) * progress / max, false, paint);
        }
    }

    public final void drawLineProgress(Canvas canvas) {
        if (isGradient) {

            if (gradientOrientation == 0) {
                float startX = getPaddingLeft();
                float endX = getWidth() - getPaddingRight();
                int[] colors = new int[]{gradientStartColor, gradientEndColor};
                // The gradient runs from the left to the right content edge, and CLAMP repeats the
                // edge colours beyond it; null positions spread the two colours evenly.
                shader = new LinearGradient(startX, 0, endX, 0, colors, null, Shader.TileMode.CLAMP);
            } else {

                float startY = getPaddingTop();
                float endY = getHeight() - getPaddingBottom();
                int[] colors = new int[]{gradientStartColor, gradientEndColor};
                shader = new LinearGradient(0, startY, 0, endY, colors, null, Shader.TileMode.CLAMP);
            }
            paint.setShader(shader);
        } else {
            paint.setColor(backgroundColor);
        }
        // The track runs along the content's vertical centre from height / 2 + 1 + paddingLeft to
        // width - height / 2 - paddingRight, which leaves room for the square caps: at 300 by 20
        // with no padding it spans x 11 to 290, and caps of 10 widen it to about 1 to 300.
        canvas.drawLine(getHeight() / 2 + 1 + getPaddingLeft(), (getHeight() - getPaddingTop() - getPaddingBottom()) / 2 + getPaddingTop(), getWidth() - getHeight() / 2 - getPaddingRight(), (getHeight() - getPaddingTop() - getPaddingBottom()) / 2 + getPaddingTop(), paint);
        if (progress > 0) {
            paint.setColor(progressColor);
            paint.setShader(null);
            // The progress end is the start plus (width - height - paddings) * progress / max,
            // multiplied before dividing in int: with the sizes above and progress 50 of 100 it is
            // 11 + 280 * 50 / 100 = 151.
            canvas.drawLine(getHeight() / 2 + 1 + getPaddingLeft(), (getHeight() - getPaddingTop() - getPaddingBottom()) / 2 + getPaddingTop(), getHeight() / 2 + 1 + getPaddingLeft() + (getWidth() - getHeight() - getPaddingLeft() - getPaddingRight()) * progress / max, (getHeight() - getPaddingTop() - getPaddingBottom()) / 2 + getPaddingTop(), paint);

        }
    }

    @Override
    public void onMeasure(int width, int height) {
        super.onMeasure(width, height);


    }

    @SuppressLint("DrawAllocation")
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // In line mode the stroke is the full content height, so the bar's thickness follows the
        // view; circle mode replaces it with circleWidth.
        paint.setStrokeWidth(getHeight() - getPaddingTop() - getPaddingBottom());

        if (mode == CIRCLE_MODE) {
            drawCircleProgress(canvas);
        } else {
            drawLineProgress(canvas);
        }
    }

}
