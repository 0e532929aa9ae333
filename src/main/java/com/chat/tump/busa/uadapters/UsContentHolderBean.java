/*
 * Pairs a row view with the RecyclerView holder that owns it, so item code can ask for positions
 * and the recyclable flag without holding the holder itself. Each query is forwarded to
 * frameHolder, which must be assigned before any of them is called.
 */
package com.chat.tump.busa.uadapters;

import android.view.View;

import app.adapter.BaseMessageAdapter;

public class UsContentHolderBean {
    public final View itemView;
    public BaseMessageAdapter.MessageHolder frameHolder;

    public UsContentHolderBean(View view) {
        itemView = view;
    }

    /**
     * Returns the binding-adapter position, meaning the position within the adapter that bound
     * this row, not within any outer concatenated adapter.
     */
    public final int getAdapterPosition() {
        return getParent().getBindingAdapterPosition();
    }

    public final int getLayoutPosition() {
        return getParent().getLayoutPosition();
    }

    public final int getOldPosition() {
        return getParent().getOldPosition();
    }

    /**
     * Every position and recyclable call goes through this getter, so a subclass can override it
     * to supply a different holder.
     */
    public BaseMessageAdapter.MessageHolder getParent() {
        return frameHolder;
    }

    public final boolean isRecyclable() {
        return getParent().isRecyclable();
    }

    public final void setIsRecyclable(boolean z) {
        getParent().setIsRecyclable(z);
    }
}
