/*
 * Draws a circular emblem from two cached bitmaps and animates one of them by rotating it. On the
 * first onDraw, drawStatic renders concentric disks and rings through drawRings, and drawRotating
 * renders three copies of a filled shape through drawArcs. Both bitmaps stay cached until
 * recycleBitmaps clears them. Each frame draws the still bitmap as it is, draws the other one
 * turned about the view centre by the next getAngle step, and schedules another frame 15 ms later.
 */
package com.chat.tump.busa.sucode;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.chat.base.busa.sscode.BaseView;

public class ShyaringanView extends BaseView {

    /**
     * Starts at -6 so that the first getAngle call yields 0; each later call advances 6 degrees,
     * so one full turn takes 60 frames.
     */
    public int angle = -6;
    public Paint circlePaint;//画圆的画笔
    public Paint arcPaint;
    public RectF arcRect;
    public Path arcPath;
    public Paint bitmapPaint;
    /**
     * Shared by drawStatic and drawRotating and pointing at whichever bitmap was created last, so
     * each of those methods draws into its own bitmap only on the call that creates it.
     */
    public Canvas bufferCanvas;//离屏缓存的画布
    public Bitmap staticBitmap;//离屏缓存的静态 Bitmap
    public Bitmap rotatingBitmap;//离屏缓存的旋转 Bitmap
    public Matrix matrix;

    public ShyaringanView(Context context) {
        super(context);
    }

    public ShyaringanView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Advances the shared rotation and returns it, wrapping 354 + 6 = 360 back to 0, so results
     * stay within 0..354 in steps of 6.
     */
    private int getAngle() {
        angle += 6;
        angle %= 360;
        return angle;
    }

    @Override
    public void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        arcPath = new Path();
        matrix = new Matrix();
    }

    /**
     * 绘制静态部分到新的 Bitmap 上
     */
    public final void drawStatic() {
        // Created at the first draw because the view size is known only after layout; the size
        // must be nonzero then, since Bitmap.createBitmap rejects zero dimensions.
        if (staticBitmap == null) {
            staticBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_4444);
            bufferCanvas = new Canvas(staticBitmap);
        }
        drawRings(bufferCanvas);
    }

    /**
     * 绘制旋转部分到新的 Bitmap 上
     */
    public final void drawRotating() {
        if (rotatingBitmap == null) {
            rotatingBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_4444);
            bufferCanvas = new Canvas(rotatingBitmap);
        }
        drawArcs(bufferCanvas);
    }

    public final void drawRings(Canvas canvas) {
        int centX = getWidth() / 2;
        int centY = getHeight() / 2;
        // Uses integer arithmetic: a 400 px view gives an outer radius of 200 / 10 * 9 = 180 and a
        // base stroke of 400 / 60 = 6, so the inner ring sits at 180 / 5 * 3 = 108 and the centre
        // disk has radius 36.
        int globeRadius = getWidth() / 2 / 10 * 9;
        int thickness = getWidth() / 60;

        if (circlePaint == null) {
            circlePaint = new Paint();
            circlePaint.setAntiAlias(true);
        }

        //paint1
        circlePaint.setStyle(Paint.Style.FILL);
        circlePaint.setColor(Color.argb(255, 200, 59, 68));
        canvas.drawCircle(centX, centY, globeRadius, circlePaint);

        //paint2
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setColor(Color.argb(255, 0, 0, 0));
        circlePaint.setStrokeWidth(thickness * 2);
        canvas.drawCircle(centX, centY, globeRadius, circlePaint);

        //paint3
        circlePaint.setStrokeWidth(thickness);
        canvas.drawCircle(centX, centY, (globeRadius / 5) * 3, circlePaint);

        //paint4
        circlePaint.setStyle(Paint.Style.FILL);
        circlePaint.setColor(Color.argb(255, 0, 0, 0));
        canvas.drawCircle(centX, centY, globeRadius / 5, circlePaint);
    }

    public final void drawArcs(Canvas canvas) {
        int centX = getWidth() / 2;
        int centY = getHeight() / 2;
        int globeRadius = getWidth() / 2 / 10 * 9;
        int thickness = getWidth() / 60;

        //绘制小圆弧
        for (int j = 3; j > 0; j--) {
            if (arcPaint == null) {
                arcPaint = new Paint();
                arcPaint.setAntiAlias(true);
                arcPaint.setStyle(Paint.Style.FILL);
                arcPaint.setColor(Color.argb(255, 0, 0, 0));
                arcPaint.setStrokeWidth(thickness);
            }
            int width = getWidth();
            // Shape sizes scale with the width per 1000 px: at 400 px, x = 0.4, so the largest arc
            // has radius 50 * 0.4 = 20 px.
            float x = width / 1000f;
            if (arcRect == null) {
                arcRect = new RectF();
            }
            arcPath.reset();
            //add first semi-circle arc
            arcRect.set(centX - 50 * x, centY - globeRadius / 5 * 3 - 50 * x, centX + 50 * x, centY - globeRadius / 5 * 3 + 50 * x);
            arcPath.arcTo(arcRect, 90, 180);

            //add second semi-circle arc
            arcRect.set(centX - 15 * x, centY - globeRadius / 5 * 3 - 50 * x, centX + 15 * x, centY - globeRadius / 5 * 3 - 20 * x);
            arcPath.arcTo(arcRect, 270, -180);

            //add third semi-circle arc
            arcRect.set(centX - 35 * x, centY - globeRadius / 5 * 3 - 20 * x, centX + 35 * x, centY - globeRadius / 5 * 3 + 50 * x);
            arcPath.arcTo(arcRect, 270, 180);

            arcPath.close();
            canvas.save();
            canvas.rotate((j - 1) * 120, centX, centY);
            // After the first rotation has moved the shape around the centre, this second one
            // tilts it 30 degrees about its anchor on the inner ring; save/restore keeps these
            // rotations from piling up across copies.
            canvas.rotate(30, centX, centY - globeRadius / 5 * 3);
            canvas.drawPath(arcPath, arcPaint);
            canvas.restore();
        }
    }

    /**
     * 回收缓存的图像
     */
    public void recycleBitmaps() {
        bufferCanvas = null;
        if (staticBitmap != null && !staticBitmap.isRecycled()) {
            staticBitmap.recycle();
            staticBitmap = null;
        }
        if (rotatingBitmap != null && !rotatingBitmap.isRecycled()) {
            rotatingBitmap.recycle();
            rotatingBitmap = null;
        }
    }


    @Override
    public void onDraw(Canvas canvas) {
        if (staticBitmap == null) {
            drawStatic();

        }
        if (rotatingBitmap == null) {
            drawRotating();
        }
        if (bitmapPaint == null) {
            bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        }
        matrix.reset();
        canvas.drawBitmap(staticBitmap, matrix, bitmapPaint);
        matrix.reset();
        // Turns only the rotating layer, about the view centre.
        matrix.postRotate(getAngle(), getWidth()/2, getHeight()/2);
        canvas.drawBitmap(rotatingBitmap, matrix, bitmapPaint);
        // Reschedules a frame each time it draws, so the animation runs for as long as the view
        // keeps being drawn.
        postInvalidateDelayed(15);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int shorter = width >= height ? height : width;
        setMeasuredDimension(MeasureSpec.makeMeasureSpec(shorter, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(shorter, MeasureSpec.EXACTLY));
    }
}
