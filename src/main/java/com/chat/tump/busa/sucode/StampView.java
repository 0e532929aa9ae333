/*
 * Draws a stamp-like shape: a black rectangle with red half disks bulging from its top and bottom
 * edges and half disks erased from its left and right edges. onMeasure sets unit to one twentieth
 * of the smaller offered size and sizes the view at 20 by 24 units. onDraw uses unit both as the
 * margin and as the radius of every half disk. The erasing depends on the software layer set in
 * init.
 */
package com.chat.tump.busa.sucode;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;

import com.chat.base.busa.sscode.BaseView;

public class StampView extends BaseView {

    public int unit;
    public Paint paint;
    public PorterDuffXfermode clearMode;
    public RectF rect;

    public StampView(Context context) {
        super(context);
    }

    public StampView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(0);
        // DST_OUT erases destination pixels wherever the source is drawn; with the software layer
        // the view has its own bitmap, so the erased areas become transparent.
        clearMode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);
        setLayerType(LAYER_TYPE_SOFTWARE, null );
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.drawColor(Color.TRANSPARENT);
        int w = getWidth();
        int h = getHeight();
        // Example: unit 20 in a 400 x 480 view leaves w = 360 and h = 440, giving 9 half disks
        // along the top and bottom and 11 along each side. unit must be above 0 because the loop
        // bounds divide by 2 * unit.
        int offset = unit;
        w -= 2 * offset;
        h -= 2 * offset;
        int diameter = offset * 2;

        paint.setColor(Color.parseColor("#FF000000"));
        canvas.drawRect(offset, offset, getWidth() - offset, getHeight() - offset, paint);
        paint.setColor(Color.parseColor("#FFFF0000"));
        //观察绘制，发现每个小圆弧所包络的外框都紧切着x轴，所以每次计算是可以将top,bottom设置为恒定值，然后`left, right`每次重新计算
        for (int i = 0; i < (w / (2 * unit)); i++) {
            // The float overload of drawArc exists from API 21; older versions reuse one RectF
            // instead. For a 180-degree sweep the chord is the diameter, so useCenter true or
            // false fills the same half disk.
            if (Build.VERSION.SDK_INT >= 21) {
                float left = offset + diameter * i;
                float right = offset + diameter * (i + 1);
                canvas.drawArc(
                        left, offset - unit, right, offset + unit,
                        180, 180,
                        true, paint);
                canvas.drawArc(
                        left, offset + h - unit, right, offset + h + unit,
                        0, 180,
                        true, paint);
            } else {
                if (rect == null) {
                    rect = new RectF();
                }
                rect.set(offset + diameter * i, offset - unit, offset + diameter * (i + 1), offset + unit);
                canvas.drawArc(rect, 180, 180, false, paint);
                rect.set(offset + diameter * i, offset + h - unit, offset + diameter * (i + 1), offset + h + unit);
                canvas.drawArc(rect, 0, 180, false, paint);
            }
        }
        // From here on the paint erases instead of painting, so these half disks cut notches into
        // the sides.
        paint.setXfermode(clearMode);
        for (int j = 0; j < (h / (2 * unit)); j++) {
            if (Build.VERSION.SDK_INT >= 21) {
                float top = offset + diameter * j;
                float bottom = offset + diameter * (j + 1);
                canvas.drawArc(offset - unit, top, offset + unit, bottom,
                        270, 180,
                        true, paint);
                canvas.drawArc(offset + w - unit, top, offset + w + unit, bottom,
                        90, 180,
                        true, paint);
            } else {
                if (rect == null) {
                    rect = new RectF();
                }
                rect.set(offset - unit, offset + diameter * j, offset + unit, offset + diameter * (j + 1));
                canvas.drawArc(rect, 270, 180, false, paint);
                rect.set(offset + w - unit, offset + diameter * j, offset + w + unit, offset + diameter * (j + 1));
                canvas.drawArc(rect, 90, 180, false, paint);
            }
        }
        // Restores normal drawing so that the next onDraw paints its rectangle and edge half disks
        // instead of erasing them.
        paint.setXfermode(null);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //由于宽高n等分切割，所以根据宽高比的较小值计算unit
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int shorter = width >= height ? height : width;
        // Example: an offered 410 x 600 gives shorter 410, unit 20 and a measured size of 400 x
        // 480.
        unit = shorter / 20;
        setMeasuredDimension(MeasureSpec.makeMeasureSpec(unit * 20, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(unit * 24, MeasureSpec.EXACTLY));
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
    }
}
