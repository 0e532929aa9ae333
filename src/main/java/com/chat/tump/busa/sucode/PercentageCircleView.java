/*
 * Draws a progress ring whose filled arc covers current / total of a full turn. The arc starts to
 * the right of the centre and runs clockwise on screen. It is a closed path between an outer and
 * an inner circle, with two small discs rounding off its start and end. The setters only store
 * values, so a new fraction appears on the next draw pass.
 */
package com.chat.tump.busa.sucode;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.chat.base.busa.sscode.BaseView;

public class PercentageCircleView extends BaseView {

    public int current, total;
    public Path path;
    public RectF bounds;
    public Paint paint;

    public PercentageCircleView(Context context) {
        super(context);
    }

    public PercentageCircleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void init(Context context, AttributeSet attrs, int defStyle, int defStyleAttr) {
        path = new Path();
        bounds = new RectF();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    public void onDraw(Canvas canvas) {
        float degree = (float) current / (total);
        float angle = 360 * degree;
        float radian = (float) (2 * Math.PI * degree);
        int x = getWidth() / 2;
        int y = getHeight() / 2;
        // The outer radius is 90% of half the width. For example, width 200 gives radius 90,
        // handling 9, h1 81 and h2 72, so the band spans 72 to 90. The cap discs of radius 9,
        // centred at 81, exactly cover the band's width.
        int radius = getWidth() / 10 * 9 / 2;
        int handling = radius / 10;
        int h1 = radius - handling;
        int h2 = h1 - handling;
        path.reset();
        path.moveTo(x + radius, y);
        bounds.set(x - radius, y - radius, x + radius, y + radius);
        // Traces the outer edge forward from 0 to angle, then the inner edge back from angle to 0
        // with a negative sweep, so closing the path encloses the band.
        path.arcTo(bounds, 0, angle);
        bounds.set(x - h2, y - h2, x + h2, y + h2);
        path.arcTo(bounds, angle, -angle);
        path.close();
        paint.setColor(0xFF000000);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawPath(path, paint);
        canvas.drawCircle(x + h1, y, (float) handling, paint);
        // End cap at the arc's end angle; for example, current 1 and total 4 give 90 degrees and a
        // disc 81 px below the centre.
        canvas.drawCircle(x + (int) (h1 * Math.cos(radian)), y + (int) (h1 * Math.sin(radian)), (float) handling, paint);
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

    public void setCurrent(int current) {
        this.current = current;
    }

    public void setTotal(int total) {
        this.total = total;
    }

}
