/*
 * Draws a horizontal bar: first the whole view in a background colour, then a left-aligned
 * rectangle in the progress colour whose width is progress / max of the view's width. Initial
 * values come from styled attributes. The setters for max and progress queue a redraw.
 */
package com.chat.tump.busa.sucode;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.chat.base.busa.sscode.BaseView;

import app.res.ids.ResourceIds;

public class ProgressBar extends BaseView {

    public int max, progress, backgroundColor, progressColor;
    public Paint paint;
    public RectF progressRect;

    public ProgressBar(Context context) {
        super(context);
    }

    public ProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void init(Context context, AttributeSet attrs, int defStyle, int defStyleAttr) {
        // Attributes are read by position in ResourceIds.attrIds: 0 is the background colour
        // (black by default), 1 is max (100), 2 is progress (0) and 3 is the progress colour
        // (white).
        TypedArray typedArray = context.obtainStyledAttributes(attrs, ResourceIds.attrIds);
        max = typedArray.getInt(1, 100);
        progress = typedArray.getInt(2, 0);
        setBackgroundColor(typedArray.getColor(0, Color.BLACK));
        setProgressColor(typedArray.getColor(3, Color.WHITE));
        typedArray.recycle();

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressRect = new RectF();
    }

    @Override
    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setProgressColor(int progressColor) {
        this.progressColor = progressColor;
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        // postInvalidate only queues a redraw, so when called on the UI thread the draw pass runs
        // after the assignment below and sees the new value.
        this.postInvalidate();
        this.max = max;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.postInvalidate();
        this.progress = progress;
    }

    @Override
    public void onDraw(Canvas canvas) {
        paint.setColor(backgroundColor);
        progressRect.set(0, 0, getWidth(), getHeight());
        canvas.drawRect(progressRect, paint);
        paint.setColor(progressColor);
        // The fill width scales linearly; for example, width 200, max 100 and progress 25 give 2
        // px per unit and a 50 px bar.
        progressRect.set(0, 0, (float) getWidth() / max * progress, getHeight());
        canvas.drawRect(progressRect, paint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
