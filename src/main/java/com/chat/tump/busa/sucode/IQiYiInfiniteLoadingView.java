/*
 * Draws a spinning loader: a stroked 270-degree arc whose start angle keeps moving, around a
 * filled triangle that points right. onSizeChanged works out the stroke width, the arc bounds and
 * the triangle path from the view size. A linear ValueAnimator writes startAngle and invalidates,
 * and onDraw reads the shared fields. Attaching to a window calls start and detaching calls stop,
 * so the spin runs only while the view is attached.
 */
package com.chat.tump.busa.sucode;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

import com.chat.base.busa.sscode.BaseView;

/**
 * An endless loader: an arc turns around a play triangle. The arc runs while the view is
 * attached to a window.
 */
public class IQiYiInfiniteLoadingView extends BaseView {
    public Paint arcPaint;
    public Paint trianglePaint;
    public Path trianglePath;
    public RectF arcBounds;
    /**
     * The animator's update listener writes a value from 0 to 360 here, and onDraw uses it as the
     * arc's start angle.
     */
    public float startAngle = 0f;
    /**
     * Null when stopped; start builds a new animator each time and stop cancels it and drops it.
     */
    public ValueAnimator animator;

    public IQiYiInfiniteLoadingView(Context context) {
        super(context);
    }

    public IQiYiInfiniteLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IQiYiInfiniteLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setColor(Color.argb(255, 32, 202, 119));
        trianglePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        trianglePaint.setStyle(Paint.Style.FILL);
        trianglePaint.setColor(Color.argb(255, 32, 202, 119));
        trianglePath = new Path();
        arcBounds = new RectF();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Every measure scales from the smaller side, so the loader stays square: for 240x120,
        // size is 120 and the stroke is 10.
        float size = Math.min(w, h);
        float stroke = size / 12f;
        arcPaint.setStrokeWidth(stroke);
        // The square is inset by one stroke on each side so the stroke, which is centred on the
        // oval's edge, stays inside it. For 240x120 the bounds run from 70,10 to 170,110.
        float left = (w - size) / 2f + stroke;
        float top = (h - size) / 2f + stroke;
        arcBounds.set(left, top, left + size - 2 * stroke, top + size - 2 * stroke);
        // The triangle points right, its corners on a circle of a third of the size.
        float cx = w / 2f;
        float cy = h / 2f;
        float r = size / 6f;
        // The path from the previous size is cleared before it is rebuilt.
        trianglePath.reset();
        // 0.866 is about sin 60°, so the tip sits at 0° and the other two corners at 120° and
        // 240°, each r from the centre.
        trianglePath.moveTo(cx + r, cy);
        trianglePath.lineTo(cx - r / 2f, cy - r * 0.866f);
        trianglePath.lineTo(cx - r / 2f, cy + r * 0.866f);
        trianglePath.close();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        start();
    }

    @Override
    public void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }

    public void start() {
        // A running animator is kept, so repeated start calls neither stack update listeners nor
        // restart the spin.
        if (animator != null && animator.isRunning()) {
            return;
        }
        // One full turn every 1000 ms, repeated without end at a constant speed.
        animator = ValueAnimator.ofFloat(0f, 360f);
        animator.setDuration(1000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(animation -> {
            startAngle = (float) animation.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    public void stop() {
        if (animator != null) {
            // cancel stops the update callbacks, and nulling the field lets the next start build a
            // fresh animator.
            animator.cancel();
            animator = null;
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The bounds are empty before the first onSizeChanged or when the view has no size;
        // nothing is drawn then.
        if (arcBounds.isEmpty()) {
            return;
        }
        // Canvas angles run clockwise from 3 o'clock, so the 90-degree gap turns with startAngle.
        canvas.drawArc(arcBounds, startAngle, 270f, false, arcPaint);
        canvas.drawPath(trianglePath, trianglePaint);
    }
}
