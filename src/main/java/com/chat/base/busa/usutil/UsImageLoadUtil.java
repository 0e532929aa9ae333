/*
 * Static helpers that start Glide requests into ImageViews, each with one fixed transformation,
 * plus a looping Lottie player. Each Glide call is bound to the given context, so the request
 * follows that context's lifecycle. BlurTransform is the one custom transformation. It blurs by
 * shrinking the image and enlarging it again, and its equals, hashCode and disk cache key treat
 * every instance as the same, which lets Glide reuse cached blurred results.
 */
package com.chat.base.busa.usutil;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.ImageView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import app.chat.message.BaseBitmapTransform;
import app.chat.message.DensityUtil;

/**
 * The app's image loads: network images through Glide, local art, and Lottie animations.
 */
public final class UsImageLoadUtil {

    public static void loadImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).centerCrop().into(imageView);
    }

    public static void loadAvatar(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).transform(new CircleCrop()).into(imageView);
    }

    public static void loadBlurImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).transform(new BlurTransform()).into(imageView);
    }

    /**
     * The radius is converted from dp to pixels. RoundedCorners needs a radius above zero, so 0 dp
     * becomes 1 px.
     */
    public static void loadRoundedImage(Context context, String url, ImageView imageView, int radiusDp) {
        Glide.with(context).load(url).transform(new RoundedCorners(Math.max(1, DensityUtil.dp2px(context, radiusDp))))
                .into(imageView);
    }

    public static void loadWithPlaceholder(Context context, int placeholderRes, String url, ImageView imageView) {
        // The same drawable is the placeholder while loading and the error image, so a failed load
        // keeps showing it.
        Glide.with(context).load(url).placeholder(placeholderRes).error(placeholderRes).into(imageView);
    }

    public static void loadResImage(Context context, ImageView imageView, int resId) {
        Glide.with(context).load(resId).into(imageView);
    }

    /** Plays a raw Lottie animation in a loop. */
    public static void loadLottie(LottieAnimationView view, int rawRes) {
        view.setAnimation(rawRes);
        view.setRepeatCount(LottieDrawable.INFINITE);
        view.playAnimation();
    }

    /** Blurs by drawing the image at 1/8 size and scaling it back up with filtering. */
    public static final class BlurTransform extends BaseBitmapTransform {
        private static final int SCALE = 8;

        @Override
        public Bitmap transformBitmap(Context context, BitmapPool bitmapPool, Bitmap toTransform, int outWidth, int outHeight) {
            // Example: a 400x240 target gives a 50x30 intermediate. The max stops targets under 8
            // px from giving a zero size.
            int w = Math.max(1, outWidth / SCALE);
            int h = Math.max(1, outHeight / SCALE);
            Bitmap small = bitmapPool.get(w, h, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(small);
            // Scales the whole source, whatever its size, onto the small bitmap. The filtered
            // paint averages neighbouring pixels while it shrinks.
            canvas.scale((float) w / toTransform.getWidth(), (float) h / toTransform.getHeight());
            canvas.drawBitmap(toTransform, 0, 0, new Paint(Paint.FILTER_BITMAP_FLAG));
            // Filtered enlarging back to the target size smears the few remaining pixels, and that
            // smear is the blur.
            Bitmap blurred = Bitmap.createScaledBitmap(small, outWidth, outHeight, true);
            copyDensity(toTransform, blurred);
            return blurred;
        }

        @Override
        public void updateDiskCacheKey(MessageDigest messageDigest) {
            // This fixed key matches equals and hashCode below. If the transform ever takes
            // parameters, all three must include them, or cached results made with different
            // settings would be mixed.
            messageDigest.update("UsImageLoadUtil.BlurTransform".getBytes(StandardCharsets.UTF_8));
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof BlurTransform;
        }

        @Override
        public int hashCode() {
            return BlurTransform.class.hashCode();
        }
    }
}
