/*
 * Draws a radar-style loading indicator: a disc filled with a sweep gradient that fades from
 * transparent to dark, turned a further 10 degrees on each draw. Each onDraw schedules rotateTask
 * 16 ms later, and that task requests another draw, so the animation keeps looping for as long as
 * the view is drawn. At 10 degrees per step, a full turn takes 36 frames.
 */
package com.chat.tump.busa.sucode;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.SweepGradient;
import android.util.AttributeSet;

import com.chat.base.busa.sscode.BaseView;

public class RadarInfiniteLoadingView extends BaseView {

    public SweepGradient gradient;
    public Paint paint;
    public Matrix matrix;
    public int angle = 0;
    public int centerX, centerY;

    public RadarInfiniteLoadingView(Context context) {
        super(context);
    }

    public RadarInfiniteLoadingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private int getAngle() {
        // Advances the angle and then wraps it, so 350 is followed by 0 rather than 360.
        angle = (angle += 10) % 360;
        return angle;
    }

    @Override
    public void init(Context context, AttributeSet attrs, int defStyle, int defStyleAttr) {
        matrix = new Matrix();
    }

    /**
     * Accumulates a 10-degree turn of matrix about the centre and requests a redraw, which
     * re-enters onDraw and schedules this task again.
     */
    public Runnable rotateTask = new Runnable() {
        @Override
        public void run() {
            matrix.postRotate(10, centerX, centerY);
            invalidate();
        }
    };

    @Override
    public void onDraw(Canvas canvas) {
        canvas.drawColor(0x00000000);
        if (null == paint) {
            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.FILL);
        }

        // The centre uses the width for both axes, matching the square size set by onMeasure.
        centerX = centerY = getWidth() / 2;

        // Built once, on the first draw, around the centre at that time.
        if (null == gradient) {
            // Alpha rises from fully transparent to mostly opaque black around the circle. Passing
            // null positions spreads the colours evenly.
            int[] shader = {0, 0, 0, 0, 0, 0x01000000, 0x02000000, 0x04000000, 0x08000000, 0x11000000, 0x22000000, 0x44000000, 0x77000000, 0xBB000000};
            gradient = new SweepGradient(centerX, centerY, shader, null);
        }

        paint.setShader(gradient);
        canvas.rotate(getAngle(), centerX, centerY);
        canvas.drawCircle(centerX, centerY, getWidth() / 2, paint);

        // Each draw posts the next step, which keeps the animation loop going.
        postDelayed(rotateTask, 16);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        width = height > width ? width : height;
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        heightMeasureSpec = widthMeasureSpec;
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
    }

}
