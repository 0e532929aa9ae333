package com.chat.base.busa.sscode;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An ImageView with a colour laid over its image, as a dim or tint mask. The default mask is
 * black at 40 % opacity; a fully transparent mask shows the image unchanged.
 */
public class MaskImageView extends AppCompatImageView {
    public int maskColor = Color.argb(102, 0, 0, 0);

    public MaskImageView(Context context) {
        super(context);
    }

    public MaskImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaskImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public int getMaskColor() {
        return maskColor;
    }

    public void setMaskColor(int maskColor) {
        this.maskColor = maskColor;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (Color.alpha(maskColor) != 0) {
            canvas.drawColor(maskColor);
        }
    }
}
