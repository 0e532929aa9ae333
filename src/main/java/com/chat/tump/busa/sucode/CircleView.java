/*
 * Draws one filled, anti-aliased circle inside the padded content area. init sets up the paint,
 * setColor changes its colour and redraws, and onDraw works out the centre and radius from the
 * current size on every draw.
 */
package com.chat.tump.busa.sucode;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.chat.base.busa.sscode.BaseView;

/**
 * A filled circle, as large as the view's shorter side allows, centred in the view.
 */
public class CircleView extends BaseView {
    /**
     * setColor and onDraw both use this paint, so init must have run before either is called.
     */
    public Paint paint;

    public CircleView(Context context) {
        super(context);
    }

    public CircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.argb(255, 224, 30, 60));
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The radius is half the smaller padded side: a 200x120 view with 10 padding on every side
        // has 180x100 of content, so the radius is 50.
        float radius = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        // Padding as large as the view gives a zero or negative radius, and then nothing is drawn.
        if (radius <= 0) {
            return;
        }
        // This is the centre of the padded area, so unequal padding moves the circle away from the
        // middle of the view.
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        canvas.drawCircle(cx, cy, radius, paint);
    }
}
