/*
 * Animates concentric fading rings from a fixed script of frames. The queue filled in init holds
 * 135 values, and getRatio reads them nine per frame, moving each value from head to tail so the
 * script repeats every 15 frames. onDraw turns each value into a ring whose radius shrinks, and
 * whose opacity and stroke grow, as the value rises. It draws all nine rings and then posts
 * invalidateTask 50 ms later to draw the next frame.
 */
package com.chat.tump.busa.sucode;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.chat.base.busa.sscode.BaseView;

import java.util.LinkedList;
import java.util.Queue;

public class SonarInfiniteLoadingView extends BaseView {
    /**
     * Posted from onDraw on every frame; running it invalidates the view, which calls onDraw again
     * and keeps the loop going.
     */
    public Runnable invalidateTask = new Runnable() {
        @Override
        public void run() {
            SonarInfiniteLoadingView.this.invalidate();
        }
    };

    /**
     * Created on the first draw and reused afterwards; drawRing resets its colour and stroke width
     * for every ring.
     */
    public Paint ringPaint;

    /**
     * Circular script of ring values. getRatio relies on init having filled it, since polling an
     * empty queue returns null, which fails on unboxing.
     */
    public Queue<Float> ratios;

    public SonarInfiniteLoadingView(Context context) {
        super(context);
    }

    public SonarInfiniteLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // 取出队首的比例并放回队尾，循环使用
    private float getRatio() {
        float ratio = ratios.poll();
        ratios.offer(ratio);
        return ratio;
    }

    @Override
    public void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // Holds 135 entries, exactly 15 groups of nine, so the nine reads in each frame always
        // start on a group boundary; adding or removing one entry would shift every later frame.
        ratios = new LinkedList<>();
        ratios.add(0.3f);
        ratios.add(0.4f);
        ratios.add(0.5f);
        ratios.add(0.6f);
        ratios.add(0.7f);
        ratios.add(0.8f);
        ratios.add(0.9f);
        ratios.add(0.95f);
        ratios.add(0.98f);
        ratios.add(0.2f);
        ratios.add(0.3f);
        ratios.add(0.4f);
        ratios.add(0.5f);
        ratios.add(0.6f);
        ratios.add(0.7f);
        ratios.add(0.8f);
        ratios.add(0.9f);
        ratios.add(0.95f);
        ratios.add(0.1f);
        ratios.add(0.2f);
        ratios.add(0.3f);
        ratios.add(0.4f);
        ratios.add(0.5f);
        ratios.add(0.6f);
        ratios.add(0.7f);
        ratios.add(0.8f);
        ratios.add(0.9f);
        ratios.add(0.0f);
        ratios.add(0.1f);
        ratios.add(0.2f);
        ratios.add(0.3f);
        ratios.add(0.4f);
        ratios.add(0.5f);
        ratios.add(0.6f);
        ratios.add(0.7f);
        ratios.add(0.8f);
        ratios.add(0.0f);
        ratios.add(0.0f);
        ratios.add(0.1f);
        ratios.add(0.2f);
        ratios.add(0.3f);
        ratios.add(0.4f);
        ratios.add(0.5f);
        ratios.add(0.6f);
        ratios.add(0.7f);
        ratios.add(0.0f);
        ratios.add(0.0f);
        ratios.add(0.0f);
        ratios.add(0.1f);
        ratios.add(0.2f);
        ratios.add(0.3f);
        ratios.add(0.4f);
        ratios.add(0.5f);
        ratios.add(0.6f);
        ratios.add(0.0f);
        ratios.add(0.0f);
        ratios.add(0.0f);
        ratios.add(0.0f);
        ratios.add(0.1f);
        ratios.add(0.2f);
        ratios.add(0.3f);
        ratios.add(0.4f);
        ratios.add(0.5f);
        ratios.add(0.98f);
        ratios.add(0.0f);
        ratios.add(0.0f);
        ratios.add(0.0f);
        ratios.add(0.0f);
        ratios.add(0.1f);
        ratios.add(0.2f);
        ratios.add(0.3f);
        ratios.add(0.4f);
        ratios.add(0.95f);
        ratios.add(0.98f);
        ratios.add(0.0f);
        ratios.add(0.0f);
        ratios.add(0.0f);
        ratios.add(0.0f);
        ratios.add(0.1f);
        ratios.add(0.2f);
        ratios.add(0.3f);
        ratios.add(0.9f);
        ratios.add(0.95f);
        ratios.add(0.98f);
        ratios.add(0.0f);
        ratios.add(0.0f);
        ratios.add(0.0f);
        ratios.add(0.0f);
        ratios.add(0.1f);
        ratios.add(0.2f);
        ratios.add(0.8f);
        ratios.add(0.9f);
        ratios.add(0.95f);
        ratios.add(0.98f);
        ratios.add(0.0f);
        ratios.add(0.0f);
        ratios.add(0.0f);
        ratios.add(0.0f);
        ratios.add(0.1f);
        ratios.add(0.7f);
        ratios.add(0.8f);
        ratios.add(0.9f);
        ratios.add(0.95f);
        ratios.add(0.98f);
        ratios.add(0.0f);
        ratios.add(0.0f);
        ratios.add(0.0f);
        ratios.add(0.0f);
        ratios.add(0.6f);
        ratios.add(0.7f);
        ratios.add(0.8f);
        ratios.add(0.9f);
        ratios.add(0.95f);
        ratios.add(0.98f);
        ratios.add(0.0f);
        ratios.add(0.0f);
        ratios.add(0.0f);
        ratios.add(0.5f);
        ratios.add(0.6f);
        ratios.add(0.7f);
        ratios.add(0.8f);
        ratios.add(0.9f);
        ratios.add(0.95f);
        ratios.add(0.98f);
        ratios.add(0.0f);
        ratios.add(0.0f);
        ratios.add(0.4f);
        ratios.add(0.5f);
        ratios.add(0.6f);
        ratios.add(0.7f);
        ratios.add(0.8f);
        ratios.add(0.9f);
        ratios.add(0.95f);
        ratios.add(0.98f);
        ratios.add(0.0f);
    }

    /**
     * The ratio passed in is already 1 minus the queued value, so alpha equals the queued value: 0
     * gives a fully transparent ring and values near 1 a nearly opaque one. The stroke narrows by
     * the same factor.
     */
    public final void drawRing(Canvas canvas, int cx, int cy,
                          int strokeWidth, int radius, float ratio) {
        float alpha = 1.0f - ratio;
        ringPaint.setARGB((int) (alpha * 255), 0, 0, 0);
        ringPaint.setStrokeWidth(strokeWidth * alpha);
        canvas.drawCircle(cx, cy, radius, ringPaint);
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.drawColor(Color.TRANSPARENT);

        int cx = getWidth() / 2;
        // Both centre coordinates come from the width; onMeasure makes the view square, so this
        // value is also the vertical centre.
        int cy = getWidth() / 2;
        int strokeWidth = getWidth() / 100;
        int modulusRadius = getWidth() / 2;

        // Worked example for a 400 px view: a queued 0.5 gives ratio 0.5, radius 200 * 0.5 = 100,
        // alpha (int)(0.5 * 255) = 127 and stroke 4 * 0.5 = 2. A queued 0 gives a ring of full
        // radius 200 that cannot be seen.
        float ratio1 = 1 - getRatio();
        float ratio2 = 1 - getRatio();
        float ratio3 = 1 - getRatio();
        float ratio4 = 1 - getRatio();
        float ratio5 = 1 - getRatio();
        float ratio6 = 1 - getRatio();
        float ratio7= 1 - getRatio();
        float ratio8 = 1 - getRatio();
        float ratio9 = 1 - getRatio();

        // The cast truncates, so radii are whole pixels.
        int radius1 = (int) (modulusRadius * ratio1);
        int radius2 = (int) (modulusRadius * ratio2);
        int radius3 = (int) (modulusRadius * ratio3);
        int radius4 = (int) (modulusRadius * ratio4);
        int radius5 = (int) (modulusRadius * ratio5);
        int radius6 = (int) (modulusRadius * ratio6);
        int radius7 = (int) (modulusRadius * ratio7);
        int radius8 = (int) (modulusRadius * ratio8);
        int radius9 = (int) (modulusRadius * ratio9);

        if (ringPaint == null) {
            ringPaint = new Paint();
            ringPaint.setAntiAlias(true);
            ringPaint.setStyle(Paint.Style.STROKE);
        }

        drawRing(canvas, cx, cy, strokeWidth, radius1, ratio1);
        drawRing(canvas, cx, cy, strokeWidth, radius2, ratio2);
        drawRing(canvas, cx, cy, strokeWidth, radius3, ratio3);
        drawRing(canvas, cx, cy, strokeWidth, radius4, ratio4);
        drawRing(canvas, cx, cy, strokeWidth, radius5, ratio5);
        drawRing(canvas, cx, cy, strokeWidth, radius6, ratio6);
        drawRing(canvas, cx, cy, strokeWidth, radius7, ratio7);
        drawRing(canvas, cx, cy, strokeWidth, radius8, ratio8);
        drawRing(canvas, cx, cy, strokeWidth, radius9, ratio9);

        // Frames are at least 50 ms apart, so one pass through the 15-frame script takes at least
        // 750 ms.
        postDelayed(invalidateTask, 50);
    }

    /**
     * Left empty because the view has no children to place.
     */
    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Makes the view square, with its side set by the smaller offered size, which matches
        // using the width for both centre coordinates.
        int shorter = width >= height ? height : width;
        setMeasuredDimension(MeasureSpec.makeMeasureSpec(shorter, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(shorter, MeasureSpec.EXACTLY));
    }
}
