/*
 * Adapts a Glide bitmap transformation so subclasses work only on plain bitmaps through
 * transformBitmap. transform checks the requested size, swaps the original-size marker for the
 * input's own width or height, and hands the subclass Glide's shared bitmap pool. It then wraps
 * the result for Glide.
 */
package app.chat.message;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.bumptech.glide.util.Util;

public abstract class BaseBitmapTransform implements Transformation<Bitmap> {

    public abstract Bitmap transformBitmap(Context context,
                                           BitmapPool bitmapPool, Bitmap toTransform, int outWidth, int outHeight);

    @Override
    public final Resource<Bitmap> transform(Context context, Resource<Bitmap> resource, int outWidth, int outHeight) {
        // Sizes of zero or below are rejected unless they are the original-size marker, before any
        // pool or bitmap is touched.
        if (!Util.isValidDimensions(outWidth, outHeight))
            throw new IllegalArgumentException("Cannot apply transformation on width: "
                    + outWidth + " or height: " + outHeight
                    + " less than or equal to zero and not Target.SIZE_ORIGINAL");
        BitmapPool bitmapPool = Glide.get(context).getBitmapPool();
        Bitmap input = resource.get();
        int i = outWidth;

        // Integer.MIN_VALUE means the original size
        if (outWidth == Integer.MIN_VALUE)
            i = input.getWidth();
        // From here on, outWidth holds the resolved height and i holds the width. For example, a
        // request of (MIN_VALUE, 300) on a 640-wide input gives i=640 and outWidth=300.
        outWidth = outHeight;

        if (outHeight == Integer.MIN_VALUE)
            outWidth = input.getHeight();
        Bitmap transformed = transformBitmap(context.getApplicationContext(), bitmapPool, input, i, outWidth);

        // A new bitmap is wrapped so that it goes back to the pool when released. If the subclass
        // returned the input itself, the original resource is kept.
        if (!input.equals(transformed))
            return BitmapResource.obtain(transformed, bitmapPool);
        return resource;
    }

    /**
     * Copying the density makes a subclass's output scale on screen the same way as its source.
     */
    public void copyDensity(Bitmap source, Bitmap destination) {
        destination.setDensity(source.getDensity());
    }
}
