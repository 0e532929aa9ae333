/*
 * Binds the loading row shown in a list. The row's data is not read. A tap on its text calls the
 * RetryListener given at construction so the owner can reload.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chat.base.busa.usbean.common.UsLoadingBean;
import com.chat.tump.busa.R;

import me.drakeet.multitype.ItemViewBinder;

public class LoadingAdapter extends ItemViewBinder<UsLoadingBean, LoadingAdapter.LoadingViewHolder> {

    public final RetryListener listener;

    public interface RetryListener {
        void onRetry();
    }

    public LoadingAdapter(RetryListener listener) {
        this.listener = listener;
    }

    @Override
    public LoadingViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.id, parent, false);
        return new LoadingViewHolder(view);
    }

    @Override
    public void onBindViewHolder(LoadingViewHolder holder, UsLoadingBean item) {

        // Only the text view gets a listener here. No click listener is set on the rest of the
        // row.
        holder.textView.setOnClickListener(this::onRetryClick);
    }

    public static class LoadingViewHolder extends RecyclerView.ViewHolder {
        public TextView textView;

        public LoadingViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.a4u);
        }
    }

    /**
     * A null listener turns the tap into a no-op.
     */
    private void onRetryClick(View v) {
        if (listener!= null) {
            listener.onRetry();
        }
    }
}
