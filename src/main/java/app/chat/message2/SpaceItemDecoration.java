/*
 * Gives each RecyclerView item 5 dp of spacing in pixels: half on the left, half on the right, the
 * full amount below and none above.
 */
package app.chat.message2;

import android.content.Context;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    public Context context;

    public SpaceItemDecoration(Context context) {
        this.context = context;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Recomputed on every call. At density 3.0, 5 dp is 15 px, giving 7 px left and right
        // after integer halving and 15 px below.
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5f, context.getResources().getDisplayMetrics());
        outRect.top = 0;
        outRect.left = px / 2;
        outRect.right = px / 2;
        outRect.bottom = px;
    }
}
