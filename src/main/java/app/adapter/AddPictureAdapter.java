/*
 * Binds the single "add picture" tile of a multi-type image grid. onCreateViewHolder inflates its
 * layout. onBindViewHolder applies the layout params passed at construction, hides the action
 * view, and sends a tap to onAddClick on the shared ImageGridListener. ImageGridAdapter uses the
 * same listener and action view id, but shows that view on photo tiles.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.chat.base.busa.usbean.common.UsAddPictureBean;
import com.chat.tump.busa.R;

import app.adapter.ImageGridAdapter.ImageGridListener;
import app.res.ids.Ids;

import me.drakeet.multitype.ItemViewBinder;

public final class AddPictureAdapter extends ItemViewBinder<UsAddPictureBean, AddPictureAdapter.AddPictureViewHolder> {
    public ImageGridListener listener;

    public ViewGroup.LayoutParams layoutParams;

    public AddPictureAdapter(ImageGridListener filter, ViewGroup.LayoutParams params) {
        super();
        this.listener = filter;
        this.layoutParams = params;
    }

    public AddPictureAdapter() {
        super();
    }

    public AddPictureViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.he, parent, false);
        return new AddPictureViewHolder(view);
    }


    public void onBindViewHolder(AddPictureViewHolder holder, UsAddPictureBean item) {
        View itemView = holder.itemView;

        // Every tile gets the one params object from the constructor, so the add tile and photo
        // tiles match in size when both adapters receive the same params.
        itemView.setLayoutParams(this.getLayoutParams());

        setAddClickListener(itemView);

        itemView.findViewById(Ids.imageAction).setVisibility(View.GONE);
    }

    public final ViewGroup.LayoutParams getLayoutParams() {
        return this.layoutParams;
    }

    /**
     * A tap does nothing when no listener was set, as after the no-arg constructor.
     */
    public final void setAddClickListener(View view) {
        view.setOnClickListener(v -> {

            if (listener != null) {
                listener.onAddClick();
            }
        });
    }



    public static final class AddPictureViewHolder extends RecyclerView.ViewHolder {

        public AddPictureViewHolder(View itemView) {
            super(itemView);
        }
    }
}
