package app.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Base recycler adapter with transform support and view type mapping.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<SimpleViewHolder> {

    /**
     * Provides custom view type logic per item.
     */
    public interface ViewTypeProvider<T> {
        int getViewType(T item, int position);
    }

    public List<T> items;
    public List<T> mappedItems;
    public int layoutRes;
    public final LayoutInflater inflater;
    public ViewTypeProvider<T> viewTypeProvider;
    public SimpleViewHolder.OnItemClickListener itemClickListener;
    public SimpleViewHolder.OnItemLongClickListener itemLongClickListener;

    public BaseRecyclerAdapter(Context context, List<T> items) {
        this.inflater = LayoutInflater.from(context);
        // Items are transformed once, here. A null list throws NullPointerException.
        this.items = transformAll(items);
        this.mappedItems = new ArrayList<>();
    }

    public BaseRecyclerAdapter(Context context, List<T> items, int layoutRes) {
        this(context, items);
        this.layoutRes = layoutRes;
    }

    public abstract T transform(T input);

    public final List<T> transformAll(List<T> rawList) {
        List<T> result = new ArrayList<>(rawList.size());
        for (T item : rawList) {
            result.add(transform(item));
        }
        return result;
    }

    public abstract void bindItem(SimpleViewHolder holder, T item, int position);

    @Override
    public void onBindViewHolder(final SimpleViewHolder holder, int position) {
        // Listeners are assigned on every bind, so clearing one also clears it on recycled holders.
        bindItem(holder, items.get(position), position);
        holder.setOnItemClickListener(itemClickListener);
        holder.setOnItemLongClickListener(itemLongClickListener);
    }

    public abstract void bindPayload(SimpleViewHolder holder, Bundle payload);

    @Override
    public void onBindViewHolder(SimpleViewHolder holder, int position, List<Object> payloads) {
        // With no payload the full bind runs.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
            return;
        }

        // Every payload is applied in order, and each must be a Bundle, or the cast throws
        // ClassCastException.
        for (Object payload : payloads) {
            Bundle bundle = (Bundle) payload;
            bindPayload(holder, bundle);
        }
    }

    @Override
    public SimpleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a view type provider the view type is used as the layout resource id.
        if (viewTypeProvider != null) {
            // With a provider, getViewType must return layout resource ids, because the type is
            // inflated directly.
            layoutRes = viewType;
        }
        View view = inflater.inflate(layoutRes, parent, false);
        return new SimpleViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (viewTypeProvider != null) {
            return viewTypeProvider.getViewType(items.get(position), position);
        }
        // With no provider, all items share one type, and layoutRes is inflated.
        return 10;
    }

    /**
     * Sets a click listener for bound holders.
     */
    public void setOnItemClickListener(SimpleViewHolder.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

}
