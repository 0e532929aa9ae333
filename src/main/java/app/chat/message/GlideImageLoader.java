package app.chat.message;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

import g.d.a.b;
import g.d.a.p.r.f.d_2;
import g.j.a.l.a;

public class GlideImageLoader implements a {
    public static GlideImageLoader instance;

    public static GlideImageLoader getInstance() {
        if (instance == null)
            synchronized (GlideImageLoader.class) {
                if (instance == null)
                    instance = new GlideImageLoader();
            }
        return instance;
    }

    @Override
    public Bitmap a(Context context, Uri uri, int width, int height) throws Exception {
        return b.t(context).e().A0(uri).G0(width, height).get();
    }

    @Override
    public void b(final Context context, Uri uri, ImageView imageView) {
        b.t(context).l().A0(uri).H0(d_2.j()).y0(imageView);
    }

    @Override
    public void c(Context context, Uri uri, final ImageView imageView) {
        b.t(context).q(uri).H0(d_2.j()).y0(imageView);
    }

    @Override
    public void d(Context context, Uri uri, final ImageView imageView) {
        b.t(context).e().A0(uri).y0(imageView);
    }
}
