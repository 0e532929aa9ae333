/*
 * A ViewHolder around a FrameLayout built in code rather than inflated. The frame fills its parent
 * and serves as an empty container that callers reach through getContainer.
 */
package app.ui.adapter;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

public class FrameHolder extends RecyclerView.ViewHolder {
    public FrameHolder(FrameLayout itemView) {
        super(itemView);
    }

    public static FrameHolder create(ViewGroup parent) {
        FrameLayout frameLayout = new FrameLayout(parent.getContext());
        frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Each holder gets a freshly generated id, so every container can be addressed by id on
        // its own. State saving is switched off for the frame.
        frameLayout.setId(androidx.core.view.ViewCompat.generateViewId());
        frameLayout.setSaveEnabled(false);
        return new FrameHolder(frameLayout);
    }

    public FrameLayout getContainer() {
        return (FrameLayout) itemView;
    }
}
