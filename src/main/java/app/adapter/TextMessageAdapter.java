/*
 * Message rows for plain text, always on the sender-side frame because isSelf is passed as true.
 * createContentHolder inflates the text bubble, and bindContent updates the sent status through
 * UsMessageChatUtils before it sets the text.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chat.tump.busa.R;
import com.chat.tump.busa.uadapters.UsContentHolderBean;

import com.chat.tump.busa.uviews.UsMessageChatUtils;

import app.chat.message2.MessageCallback;

import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

public class TextMessageAdapter extends BaseMessageAdapter<TextMessageAdapter.TextMessageHolder> {
    /**
     * Passed, with the holder and the message, to the sent-status binding on every bind.
     */
    public final MessageCallback callback;

    public TextMessageAdapter(String targetId, String avatarUrl, MessageCallback callback) {
        super(targetId, avatarUrl, true);
        this.callback = callback;
    }

    @Override
    public UsContentHolderBean createContentHolder(LayoutInflater inflater, ViewGroup parent) {
        View root = inflater.inflate(R.layout.hc, parent, false);
        return new TextMessageHolder(root);
    }

    @Override
    public void bindContent(TextMessageHolder holder, Message message) {
        UsMessageChatUtils.INSTANCE.bindSentStatus(holder, message, callback);
        // Only TextMessage content sets the text; any other content leaves the text view as it
        // was.
        if (message.getContent() instanceof TextMessage) {
            TextMessage textMessage = (TextMessage) message.getContent();
            holder.textView.setText(textMessage.getContent());
        }
    }


    public static class TextMessageHolder extends UsContentHolderBean {
        public TextView textView;

        public TextMessageHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.a3p);
        }
    }
}
