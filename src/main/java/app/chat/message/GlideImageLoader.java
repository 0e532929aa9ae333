/*
 * Supplies the photo picker's image engine through Glide. One lazily created shared instance loads
 * still photos and GIFs into views with a cross-fade, and can fetch a sized bitmap synchronously.
 */
package app.chat.message;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.huantansheng.easyphotos.engine.ImageEngine;

public class GlideImageLoader implements ImageEngine {
    public static GlideImageLoader instance;

    /**
     * The null test is repeated under the class lock, so a thread that loses the creation race
     * reuses the instance the winner made.
     */
    public static GlideImageLoader getInstance() {
        if (instance == null)
            synchronized (GlideImageLoader.class) {
                if (instance == null)
                    instance = new GlideImageLoader();
            }
        return instance;
    }

    @Override
    public Bitmap getCacheBitmap(Context context, Uri uri, int width, int height) throws Exception {
        // Blocks the calling thread until Glide has decoded the bitmap at width by height. A load
        // failure is rethrown through the declared Exception.
        return Glide.with(context).asBitmap().load(uri).submit(width, height).get();
    }

    @Override
    public void loadGif(final Context context, Uri uri, ImageView imageView) {
        Glide.with(context).asGif().load(uri).transition(DrawableTransitionOptions.withCrossFade()).into(imageView);
    }

    @Override
    public void loadPhoto(Context context, Uri uri, final ImageView imageView) {
        Glide.with(context).load(uri).transition(DrawableTransitionOptions.withCrossFade()).into(imageView);
    }

    @Override
    public void loadGifAsBitmap(Context context, Uri uri, final ImageView imageView) {
        // Decoding as a bitmap shows the GIF as a still image instead of an animated drawable.
        Glide.with(context).asBitmap().load(uri).into(imageView);
    }
}
