/*
 * Binds a sent image row with ReceivedImageAdapter's ImageHolder, layout and bindImage. Before
 * that, UsMessageChatUtils.bindSentStatus binds the send state to the same holder. Changes on the
 * received side therefore show here too.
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
 * An image sent by this user, with its sending/sent/failed state.
 */
public class SentImageAdapter extends BaseMessageAdapter<ReceivedImageAdapter.ImageHolder> {
    /**
     * One callback serves both calls in bindContent: bindSentStatus gets it, and bindImage passes
     * it the tapped image's uri.
     */
    public final MessageCallback callback;

    public SentImageAdapter(String targetId, String avatarUrl, MessageCallback callback) {
        super(targetId, avatarUrl, true);
        // Passes true where every received adapter in this package passes false.
        this.callback = callback;
    }

    @Override
    public UsContentHolderBean createContentHolder(LayoutInflater inflater, ViewGroup parent) {
        return new ReceivedImageAdapter.ImageHolder(inflater.inflate(R.layout.chat_msg_image, parent, false));
    }

    @Override
    public void bindContent(ReceivedImageAdapter.ImageHolder holder, Message message) {
        UsMessageChatUtils.INSTANCE.bindSentStatus(holder, message, callback);
        ReceivedImageAdapter.bindImage(holder, message, callback);
    }
}
