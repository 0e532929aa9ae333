package app.chat.message;

import android.content.Context;
import android.graphics.Bitmap;

import g.d.a.b;
import g.d.a.p.n_2;
import g.d.a.p.p.a0.e_2;
import g.d.a.p.p.v;
import g.d.a.v.l_2;

public abstract class BaseBitmapTransform implements n_2<Bitmap> {

    public abstract Bitmap transformBitmap(Context context,
                                           e_2 bitmapPool, Bitmap toTransform, int outWidth, int outHeight);

    @Override
    public final v<Bitmap> b(Context context, v<Bitmap> resource, int outWidth, int outHeight) {
        if (!l_2.u(outWidth, outHeight))
            throw new IllegalArgumentException("Cannot apply transformation on width: "
                    + outWidth + " or height: " + outHeight
                    + " less than or equal to zero and not Target.SIZE_ORIGINAL");
        e_2 bitmapPool = b.c(context).f();
        Bitmap input = resource.get();
        int i = outWidth;

        // Integer.MIN_VALUE means the original size
        if (outWidth == Integer.MIN_VALUE)
            i = input.getWidth();
        outWidth = outHeight;

        if (outHeight == Integer.MIN_VALUE)
            outWidth = input.getHeight();
        Bitmap transformed = transformBitmap(context.getApplicationContext(), bitmapPool, input, i, outWidth);

        if (!input.equals(transformed))
            return g.d.a.p.r.d.e_2.d(transformed, bitmapPool);
        return resource;
    }

    public void copyDensity(Bitmap source, Bitmap destination) {
        destination.setDensity(source.getDensity());
    }
}
