/*
 * Draws a spinning loading mark from two drawable resources. A mask bitmap is drawn first; then,
 * inside a saved layer, the source image is drawn and a circle in the paint's colour is painted
 * over it in SRC_ATOP mode, so the circle colours only the image's pixels. The circle is drawn on
 * a canvas rotated by rotation, which an endless one-second linear animator moves from 0 to 360
 * degrees. Attaching to a window starts the animator and detaching cancels it. The scaled bitmaps
 * are built on the first draw and kept until onSizeChanged sees a new size.
 */
package com.chat.tump.busa.sucode;

import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

import com.chat.base.busa.sscode.BaseView;
import com.chat.tump.busa.R;

public class CLInfiniteLoadingView extends BaseView {

    // 画笔
    public Paint paint;

    // 图片处理
    public PorterDuffXfermode xfermode;

    // 视图宽度，高度
    public int viewWidth;
    public int viewHeight;

    // 缩放后的图像和遮罩
    public Bitmap scaledImage;
    public Bitmap scaledMask;

    // 源图像和遮罩层
    public Bitmap sourceImage;
    public Bitmap maskImage;

    public int rotation = 0;
    public ValueAnimator animator;
    public Context context;

    public CLInfiniteLoadingView(Context context) {
        super(context);
    }

    public CLInfiniteLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Both resources are decoded once as ARGB_8888. Measuring and drawing read sourceImage, so it
     * must have decoded before the first measure.
     */
    @Override
    public void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        this.context = context;

        // 初始化笔刷
        paint = new Paint();
        paint.setColor(Color.argb(255, 224, 30, 60));
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStyle(Paint.Style.FILL);

        // 获取资源
        BitmapFactory.Options op = new BitmapFactory.Options();
        op.inPreferredConfig = Bitmap.Config.ARGB_8888;
        sourceImage = BitmapFactory.decodeResource(getResources(), R.drawable.e_, op);
        maskImage = BitmapFactory.decodeResource(getResources(), R.drawable.ea, op);
        xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP);

    }

    /**
     * Multiplies dp by the display density and rounds, so 5 dp at density 3 gives 15 px.
     * drawSpinner uses this to raise the mask by 5 dp.
     */
    public int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void onDraw(Canvas canvas) {
        drawSpinner(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        // The cached scaled bitmaps are freed only on a real size change, which makes drawSpinner
        // rebuild them for the new size on its next call.
        if (w != oldw || h != oldh) {
            if (scaledMask != null) {
                scaledMask.recycle();
                scaledMask = null;
            }

            if (scaledImage != null) {
                scaledImage.recycle();
                scaledImage = null;
            }
        }
    }

    public final void drawSpinner(Canvas canvas) {
        // 初始化缩放后的图像与遮罩
        if (scaledImage == null || scaledMask == null) {
            BitmapFactory.Options op = new BitmapFactory.Options();
            op.inPreferredConfig = Bitmap.Config.ARGB_8888;

            int orgTireWidth = sourceImage.getWidth();
            int orgTireHeight = sourceImage.getHeight();
            float scaleRatio;

            /*
               因后面要确保图片是长边置中，因此我们这边看长宽边的差距，判断要缩放的倍数，确定后再乘上目前长宽
            */
            if (((float) orgTireWidth / (float) viewWidth) < ((float) orgTireHeight / (float) viewHeight)) {
                // When the image is relatively taller than the view, its height is the limiting
                // side. The image is scaled to the view height with its aspect ratio kept, and the
                // mask by the same factor, viewHeight over the source height, so the two stay
                // aligned. For example, a 100x200 image in a 300x300 view gives ratios 0.33 and
                // 0.67, so the image becomes 150x300.
                scaleRatio = (float) sourceImage.getWidth() / (float) sourceImage.getHeight();
                scaledImage = Bitmap.createScaledBitmap(sourceImage, (int) (scaleRatio * viewHeight), viewHeight, true);
                scaledMask = Bitmap.createScaledBitmap(maskImage, (int) ((float) viewHeight / (float) sourceImage.getHeight() * (float) maskImage.getWidth()), (int) ((float) viewHeight / (float) sourceImage.getHeight() * (float) maskImage.getHeight()), true);
            } else {
                // Otherwise width is the limiting side: the image is scaled to the view width, and
                // the mask by viewWidth over the source width.
                scaledImage = Bitmap.createScaledBitmap(sourceImage, viewWidth, (int) ((float) sourceImage.getHeight() / (float) sourceImage.getWidth() * viewWidth), true);
                scaledMask = Bitmap.createScaledBitmap(maskImage, (int) ((float) viewWidth / (float) sourceImage.getWidth() * (float) maskImage.getWidth()), (int) ((float) viewWidth / (float) sourceImage.getWidth() * (float) maskImage.getHeight()), true);
            }
        }

        // 使用canvas将蒙版绘制上去
        float left = ((float) viewWidth - (float) scaledMask.getWidth()) / 2f;
        // The mask is centered in the view, then raised by 5 dp.
        float top = ((float) viewHeight - (float) scaledMask.getHeight()) / 2f - (float) dpToPx(context, 5);
        canvas.drawBitmap(scaledMask, left, top, paint);

        // 图层混合模式，在画布上多覆盖一层
        int saveLayer = canvas.saveLayer(0, 0, viewWidth, viewHeight, paint, Canvas.ALL_SAVE_FLAG);

        // 将传入的图片资源，绘制到画布上
        float bitmapLeft = ((float) viewWidth - (float) scaledImage.getWidth()) / 2f;
        float bitmapTop = ((float) viewHeight - (float) scaledImage.getHeight()) / 2f;
        // The image is drawn centered into the layer with no paint. Its pixels are the destination
        // that the SRC_ATOP circle is limited to.
        canvas.drawBitmap(scaledImage, bitmapLeft, bitmapTop, null);

        // 根据X,Y 来覆盖绘制下层圆形
        float mX = (float) (viewWidth - scaledImage.getWidth()) / 2f;
        // mX is the image's left edge, so the circle is centered on that edge at mid-height, with
        // a radius of a third of the image's longer side. For a 150x300 image in a 300x300 view,
        // that is mX 75 and radius 100. Rotating the canvas about the view center swings the
        // circle around the image.
        float mY = (float) (viewHeight / 2);
        paint.setXfermode(xfermode);

        // 旋转画布并绘制圆形，只覆盖已绘制的图片部分
        canvas.rotate(rotation, (float) (viewWidth / 2), (float) viewHeight / 2f);
        canvas.drawCircle(mX, mY, (float) Math.max(scaledImage.getWidth(), scaledImage.getHeight()) / 3f, paint);
        // The xfermode must be cleared because the paint is shared, and the next frame's mask draw
        // needs normal blending.
        paint.setXfermode(null);

        // Restoring to the saved count composites the layer onto the canvas and also undoes the
        // rotation.
        canvas.restoreToCount(saveLayer);
    }

    /**
     * EXACTLY uses the offered size; any other mode uses the source width plus horizontal padding,
     * capped by an AT_MOST limit. The final check raises any smaller result back to that natural
     * width. For example, a 120 px source with 10 px padding on each side under AT_MOST 100 first
     * gives 100 and then 140.
     */
    public final int measureWidth(int widthMeasureSpec) {
        int specMode = MeasureSpec.getMode(widthMeasureSpec);
        int specSize = MeasureSpec.getSize(widthMeasureSpec);
        int result = 0;

        // 根据MeasureSpec，测量长度
        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else {
            result = sourceImage.getWidth() + this.getPaddingRight() + this.getPaddingLeft();
            if (specMode == MeasureSpec.AT_MOST) {
                result = Math.min(specSize, result);
            }
        }

        if (result < (sourceImage.getWidth() + this.getPaddingRight() + this.getPaddingLeft())) {
            result = sourceImage.getWidth() + this.getPaddingRight() + this.getPaddingLeft();
        }

        return result;
    }

    /**
     * Works like measureWidth with the source height and the vertical padding, so the result is
     * never below the image's natural height plus padding.
     */
    public final int measureHeight(int heightMeasureSpec) {
        int specMode = MeasureSpec.getMode(heightMeasureSpec);
        int specSize = MeasureSpec.getSize(heightMeasureSpec);
        int result = 0;
        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else {
            result = sourceImage.getHeight() + this.getPaddingBottom() + this.getPaddingTop();
            if (specMode == MeasureSpec.AT_MOST) {
                result = Math.min(result, specSize);
            }
        }

        if (result < (sourceImage.getHeight() + this.getPaddingBottom() + this.getPaddingTop())) {
            result = sourceImage.getHeight() + this.getPaddingBottom() + this.getPaddingTop();
        }

        return result;
    }

    /**
     * Builds an animator only when none exists, so repeated calls don't stack animators. The
     * evaluator ignores the 0f endpoints and returns the raw fraction, so each one-second cycle
     * maps 0 to 1 onto 0 to 360 degrees, truncated to whole degrees; a fraction of 0.25 gives 90.
     */
    public void startSpin() {
        if (animator == null) {
            animator = ValueAnimator.ofObject(new FractionEvaluator(), 0f, 0f);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    Float value = (Float) animation.getAnimatedValue();
                    if (value != null) {
                        rotation = (int) (value * 360f);
                        invalidate();
                    }
                }
            });
            animator.setDuration(1000);
            animator.setInterpolator(new LinearInterpolator());
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setRepeatMode(ValueAnimator.RESTART);
            animator.start();
        }
    }

    /**
     * Cancelling and clearing the reference lets the next startSpin create a fresh animator.
     */
    public void stopSpin() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    /**
     * Returns the animation fraction itself, whatever the start and end values are.
     */
    public class FractionEvaluator implements TypeEvaluator<Float> {
        public FractionEvaluator() {
        }

        @Override
        public Float evaluate(float fraction, Float startValue, Float endValue) {
            return fraction;
        }
    }

    /**
     * Spinning is tied to window attachment: it starts when the view is attached and stops in
     * onDetachedFromWindow.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        startSpin();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopSpin();
    }

}
