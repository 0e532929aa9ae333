/*
 * Binds a sent call record row with ReceivedVideoCallAdapter's CallHolder, layout and bindCall.
 * Before that, UsMessageChatUtils.bindSentStatus binds the send state to the same holder. Changes
 * on the received side therefore show here too.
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
 * A call record sent by this user, with its sending/sent/failed state. A tap calls again.
 */
public class SentVideoCallAdapter extends BaseMessageAdapter<ReceivedVideoCallAdapter.CallHolder> {
    /**
     * Shared by bindSentStatus and bindCall; bindCall sets the call area's tap to invoke its
     * onCleared.
     */
    public final MessageCallback callback;

    public SentVideoCallAdapter(String targetId, String avatarUrl, MessageCallback callback) {
        super(targetId, avatarUrl, true);
        // Passes true where every received adapter in this package passes false.
        this.callback = callback;
    }

    @Override
    public UsContentHolderBean createContentHolder(LayoutInflater inflater, ViewGroup parent) {
        return new ReceivedVideoCallAdapter.CallHolder(inflater.inflate(R.layout.chat_msg_call, parent, false));
    }

    @Override
    public void bindContent(ReceivedVideoCallAdapter.CallHolder holder, Message message) {
        UsMessageChatUtils.INSTANCE.bindSentStatus(holder, message, callback);
        // The call text is built from the signed-in user's uid, just as on the received side.
        ReceivedVideoCallAdapter.bindCall(holder, message, callback);
    }
}
