/*
 * Binds a sent gift row with the received side's GiftHolder, layout and bindGift. Before that,
 * UsMessageChatUtils.bindSentStatus binds the message's send state and the callback to the same
 * holder. Changes to ReceivedGiftAdapter's holder or binder therefore show here too.
 */
package app.busa.chat.ui.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.chat.tump.busa.R;
import com.chat.tump.busa.uadapters.UsContentHolderBean;
import com.chat.tump.busa.uviews.UsMessageChatUtils;

import app.adapter.BaseMessageAdapter;
import app.chat.message2.MessageCallback;

import io.rong.imlib.model.Message;

/**
 * A gift sent by this user, with its sending/sent/failed state.
 */
public class SentGiftAdapter extends BaseMessageAdapter<ReceivedGiftAdapter.GiftHolder> {
    public final MessageCallback callback;

    public SentGiftAdapter(String targetId, String avatarUrl, MessageCallback callback) {
        // Passes true where every received adapter in this package passes false.
        super(targetId, avatarUrl, true);
        this.callback = callback;
    }

    @Override
    public UsContentHolderBean createContentHolder(LayoutInflater inflater, ViewGroup parent) {
        return new ReceivedGiftAdapter.GiftHolder(inflater.inflate(R.layout.chat_msg_gift, parent, false));
    }

    @Override
    public void bindContent(ReceivedGiftAdapter.GiftHolder holder, Message message) {
        // The send state is bound before the gift itself, and both calls work on the same holder.
        UsMessageChatUtils.INSTANCE.bindSentStatus(holder, message, callback);
        ReceivedGiftAdapter.bindGift(holder, message);
    }
}
