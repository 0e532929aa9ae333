/*
 * Binds a received gift row: the gift's name goes into a text view and its picture, loaded by URL,
 * into an image view. createContentHolder inflates the row, and GiftHolder looks up its two views
 * once. bindContent delegates to the static bindGift, which SentGiftAdapter also calls on the same
 * holder type, so changes here show on both sides.
 */
package app.busa.chat.ui.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chat.base.busa.usbean.msg.UsGiftMessage;
import com.chat.base.busa.usutil.UsImageLoadUtil;
import com.chat.tump.busa.R;
import com.chat.tump.busa.uadapters.UsContentHolderBean;

import app.adapter.BaseMessageAdapter;

import io.rong.imlib.model.Message;

/**
 * A received gift: its picture and name.
 */
public class ReceivedGiftAdapter extends BaseMessageAdapter<ReceivedGiftAdapter.GiftHolder> {

    public ReceivedGiftAdapter(String targetId, String avatarUrl) {
        // Passes false as the third argument, where every sent adapter in this package passes
        // true.
        super(targetId, avatarUrl, false);
    }

    @Override
    public UsContentHolderBean createContentHolder(LayoutInflater inflater, ViewGroup parent) {
        return new GiftHolder(inflater.inflate(R.layout.chat_msg_gift, parent, false));
    }

    @Override
    public void bindContent(GiftHolder holder, Message message) {
        bindGift(holder, message);
    }

    public static void bindGift(GiftHolder holder, Message message) {
        // Content of any other type returns early and leaves the views as they were last bound.
        if (!(message.getContent() instanceof UsGiftMessage)) {
            return;
        }
        UsGiftMessage gift = (UsGiftMessage) message.getContent();
        holder.nameView.setText(gift.getGiftName());
        if (!TextUtils.isEmpty(gift.getImageUrl())) {
            UsImageLoadUtil.loadImage(holder.iconView.getContext(), gift.getImageUrl(), holder.iconView);
        } else {
            // Clearing the drawable keeps a reused holder from still showing an earlier gift's
            // picture.
            holder.iconView.setImageDrawable(null);
        }
    }

    public static class GiftHolder extends UsContentHolderBean {
        public ImageView iconView;
        public TextView nameView;

        public GiftHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.chat_msg_gift_icon);
            nameView = itemView.findViewById(R.id.chat_msg_gift_name);
        }
    }
}
