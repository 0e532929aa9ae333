/*
 * Draws a joystick-style control: a translucent disc filling the view and a solid knob one fifth
 * of the width in radius. Callers feed touch coordinates through setTouchPoint, which stores them
 * and redraws. onDraw then moves the knob onto an inner ring in the direction of that point.
 * Calling invalidate() clears the point to (-1, -1), which onDraw reads as no touch, so the knob
 * is drawn centred. When useViewOffset is true the point is taken in parent coordinates, and the
 * view's left and top are subtracted first.
 */
package com.chat.tump.busa.sucode;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.chat.base.busa.sscode.BaseView;

public class HandleView extends BaseView {

    public float touchX, touchY;
    public Paint paint;

    /**
     * True means touch coordinates include this view's position in its parent, so getLeft and
     * getTop are subtracted before finding the direction.
     */
    public boolean useViewOffset = true;

    public HandleView(Context context) {
        super(context);
    }

    public HandleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void init(Context context, AttributeSet attrs, int defStyle, int defStyleAttr) {

    }

    /**
     * Calls super.invalidate directly, because this class's invalidate would overwrite the point
     * just stored.
     */
    public void setTouchPoint(float x, float y) {
        touchX = x;
        touchY = y;
        super.invalidate();
    }

    /**
     * Any plain redraw request resets the touch point, so the knob returns to the centre.
     */
    @Override
    public void invalidate() {
        setTouchPoint(-1, -1);
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.drawColor(0x00000000);

        int circleRadius = getWidth() / 2;
        int controlRadius = getWidth() / 5;
        float centerX = getWidth() / 2;
        float centerY = getHeight() / 2;
        if (null == paint) {
            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.FILL);
        }
        paint.setColor(Color.argb(0x7F, 0x11, 0x11, 0x11));
        canvas.drawCircle(centerX, centerY, circleRadius, paint);

        if (0 > touchX || 0 > touchY) {
            paint.setColor(Color.argb(0xFF, 0x11, 0x11, 0x11));
            canvas.drawCircle(centerX, centerY, controlRadius, paint);
        } else {
            int offsetX;
            int offsetY;
            if (useViewOffset) {
                offsetX = getLeft();
                offsetY = getTop();
            } else {
                offsetX = 0;
                offsetY = 0;
            }

            // Place the knob on the inner ring, in the direction of the touch point
            double length = Math.sqrt(Math.pow(touchX - centerX - offsetX, 2) + Math.pow(touchY - centerY - offsetY, 2));
            // Scaling the offset by ring radius over length keeps the knob at a fixed distance
            // from the centre wherever the touch lies. For example, width 100 gives radii 50 and
            // 20, and a touch 100 px right of centre gives a factor of 30/100 = 0.3, which places
            // the knob at (80, 50). A touch exactly on the centre gives length 0 and leaves the
            // knob centred.
            double distance = length == 0 ? 0 : (double) (circleRadius - controlRadius) / length;
            float horizontal = (float) ((touchX - centerX - offsetX) * distance + centerX);
            float vertical = (float) ((touchY - centerY - offsetY) * distance + centerY);
            paint.setColor(Color.argb(0xFF, 0x11, 0x11, 0x11));
            canvas.drawCircle(horizontal, vertical, controlRadius, paint);
        }

        canvas.save();
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Measures as a square, using the smaller of the two offered sizes for both sides.
        width = height > width ? width : height;
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        heightMeasureSpec = widthMeasureSpec;
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setOnTouchListener(OnTouchListener l) {
        // Attaching a listener switches back to parent-relative coordinates.
        useViewOffset = true;
        super.setOnTouchListener(l);
    }

}
