/*
 * Binds a received image row: the picture is loaded into one image view, and a tap passes its uri
 * to the MessageCallback. bindContent delegates to the static bindImage. SentImageAdapter reuses
 * bindImage with the same ImageHolder and layout.
 */
package app.busa.chat.ui.adapter;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.chat.base.busa.usutil.UsImageLoadUtil;
import com.chat.tump.busa.R;
import com.chat.tump.busa.uadapters.UsContentHolderBean;

import app.adapter.BaseMessageAdapter;
import app.chat.message2.MessageCallback;

import io.rong.imlib.model.Message;
import io.rong.message.ImageMessage;

/**
 * A received image. A tap hands its uri to the callback, which opens the photo viewer.
 */
public class ReceivedImageAdapter extends BaseMessageAdapter<ReceivedImageAdapter.ImageHolder> {
    /**
     * Held so bindContent can pass it on to bindImage, where it receives the uri of each tapped
     * image.
     */
    public final MessageCallback callback;

    public ReceivedImageAdapter(String targetId, String avatarUrl, MessageCallback callback) {
        super(targetId, avatarUrl, false);
        this.callback = callback;
    }

    @Override
    public UsContentHolderBean createContentHolder(LayoutInflater inflater, ViewGroup parent) {
        return new ImageHolder(inflater.inflate(R.layout.chat_msg_image, parent, false));
    }

    @Override
    public void bindContent(ImageHolder holder, Message message) {
        bindImage(holder, message, callback);
    }

    /** Shows the uploaded image, or the local file while it has no remote uri yet. */
    public static void bindImage(ImageHolder holder, Message message, MessageCallback callback) {
        if (!(message.getContent() instanceof ImageMessage)) {
            return;
        }
        ImageMessage image = (ImageMessage) message.getContent();
        // The remote uri is used whenever it is set; the local uri is used only while the remote
        // one is null.
        Uri uri = image.getRemoteUri() != null ? image.getRemoteUri() : image.getLocalUri();
        if (uri == null) {
            // With neither uri the row gets no load and no new click listener, so a reused holder
            // keeps its earlier image and listener.
            return;
        }
        UsImageLoadUtil.loadImage(holder.imageView.getContext(), uri.toString(), holder.imageView);
        // The lambda captures this row's uri, and setting the listener on each bind replaces the
        // one left from the holder's previous message.
        holder.imageView.setOnClickListener(v -> callback.onUriReady(uri));
    }

    public static class ImageHolder extends UsContentHolderBean {
        public ImageView imageView;

        public ImageHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.chat_msg_image);
        }
    }
}
