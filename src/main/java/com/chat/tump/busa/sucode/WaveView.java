/*
 * Fills the area from the top of the view down to a sine curve near the bottom edge. It shifts the
 * curve's phase each frame and redraws every 80 ms, so the wave appears to travel.
 */
package com.chat.tump.busa.sucode;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.chat.base.busa.sscode.BaseView;

public class WaveView extends BaseView {
    public Paint paint;
    public Path wavePath;
    public float phase = 0;

    public WaveView(Context context) {
        super(context);
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.argb(255, 32, 202, 119));
        wavePath = new Path();
    }

    @Override
    public void onDraw(Canvas canvas) {
        int waveHeight = 20;
        int width = getWidth();
        int height = getHeight();
        wavePath.reset();
        wavePath.moveTo(0, 0);
        for (int  x= 0; x <=width; x++) {
            // Fits one full period across the width; the curve swings 20 px around height - 20, so
            // y stays between height - 40 and height.
            float y = (float) (Math.sin((float) x / width * 2 * Math.PI + phase) * waveHeight + height - waveHeight);
            wavePath.lineTo(x, y);
        }
        // Going back up to the top-right corner and closing to the start makes the filled area the
        // region above the curve.
        wavePath.lineTo(width, 0);
        wavePath.close();
        canvas.drawPath(wavePath, paint);
        // Advances 0.1 radians per frame and wraps at 2π to keep phase small; one cycle takes
        // about 63 frames.
        phase += 0.1;
        if (phase >= 2 * Math.PI) {
            phase -= 2 * Math.PI;
        }
        postInvalidateDelayed(80);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
