// Stand-in for the IM SDK (io.rong): in-process replacement, only the members this app calls.
package io.rong.common;

import android.os.Parcel;
import android.os.Parcelable;

/** Writes an optional Parcelable (a presence flag, then its fields) and reads it back through its CREATOR. */
public final class ParcelUtils {
    private ParcelUtils() {
    }

    public static <T extends Parcelable> void writeToParcel(Parcel out, T model) {
        if (model == null) {
            out.writeInt(0);
            return;
        }
        out.writeInt(1);
        model.writeToParcel(out, 0);
    }

    @SuppressWarnings("unchecked")
    public static <T extends Parcelable> T readFromParcel(Parcel in, Class<T> cls) {
        if (in.readInt() == 0) {
            return null;
        }
        try {
            Parcelable.Creator<T> creator = (Parcelable.Creator<T>) cls.getField("CREATOR").get(null);
            return creator.createFromParcel(in);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(cls.getName() + " has no public CREATOR", e);
        }
    }
}
