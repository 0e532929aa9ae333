/*
 * Binds a received row that has one text view. A plain text message shows its own content, and any
 * other content shows the string MessageTextFormatter builds for it. The holder class and the
 * layout are shared with TextMessageAdapter.
 */
package app.busa.chat.ui.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.chat.tump.busa.R;
import com.chat.tump.busa.uadapters.UsContentHolderBean;

import app.adapter.BaseMessageAdapter;
import app.adapter.TextMessageAdapter;
import app.chat.message2.MessageTextFormatter;

import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

/**
 * Received side of TextMessageAdapter. It also takes every received type without a row of its
 * own, which shows its preview text.
 */
public class ReceivedTextAdapter extends BaseMessageAdapter<TextMessageAdapter.TextMessageHolder> {

    public ReceivedTextAdapter(String targetId, String avatarUrl) {
        super(targetId, avatarUrl, false);
    }

    @Override
    public UsContentHolderBean createContentHolder(LayoutInflater inflater, ViewGroup parent) {
        return new TextMessageAdapter.TextMessageHolder(inflater.inflate(R.layout.hc, parent, false));
    }

    @Override
    public void bindContent(TextMessageAdapter.TextMessageHolder holder, Message message) {
        if (message.getContent() instanceof TextMessage) {
            holder.textView.setText(((TextMessage) message.getContent()).getContent());
        } else {
            // The formatter is given this conversation's targetId, whereas bindCall passes the
            // signed-in user's uid instead.
            holder.textView.setText(MessageTextFormatter.getMessageText(message.getContent(), targetId));
        }
    }
}
