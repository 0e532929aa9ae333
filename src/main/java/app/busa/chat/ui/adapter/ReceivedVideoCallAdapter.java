/*
 * Binds a call record row: one text view shows the call's status text, and a tap on the row's call
 * area invokes the MessageCallback. The static bindCall builds that text from MessageTextFormatter
 * and, for a picked-up call, appends its duration. SentVideoCallAdapter reuses bindCall with the
 * same CallHolder and layout.
 */
package app.busa.chat.ui.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chat.base.busa.usbean.msg.UsVideoCallStatusMessage;
import com.chat.tump.busa.R;
import com.chat.tump.busa.uadapters.UsContentHolderBean;

import app.adapter.BaseMessageAdapter;
import app.chat.message2.MessageCallback;
import app.chat.message2.MessageTextFormatter;
import app.payment.UserSession;

import io.rong.imlib.model.Message;

/**
 * A received call record (call status or call video). A tap calls the user back through the
 * callback's onCleared.
 */
public class ReceivedVideoCallAdapter extends BaseMessageAdapter<ReceivedVideoCallAdapter.CallHolder> {
    /**
     * Passed on to bindCall, which makes a tap on the call area invoke its onCleared.
     */
    public final MessageCallback callback;

    public ReceivedVideoCallAdapter(String targetId, String avatarUrl, MessageCallback callback) {
        super(targetId, avatarUrl, false);
        this.callback = callback;
    }

    @Override
    public UsContentHolderBean createContentHolder(LayoutInflater inflater, ViewGroup parent) {
        return new CallHolder(inflater.inflate(R.layout.chat_msg_call, parent, false));
    }

    @Override
    public void bindContent(CallHolder holder, Message message) {
        bindCall(holder, message, callback);
    }

    /** The status text as in the conversation list; a picked-up call adds its duration. */
    public static void bindCall(CallHolder holder, Message message, MessageCallback callback) {
        // The formatter is given the signed-in user's uid from UserSession, not the conversation's
        // targetId.
        String selfUid = String.valueOf(UserSession.getInstance().getUserInfo().getUid());
        String text = MessageTextFormatter.getMessageText(message.getContent(), selfUid);
        if (message.getContent() instanceof UsVideoCallStatusMessage) {
            UsVideoCallStatusMessage status = (UsVideoCallStatusMessage) message.getContent();
            // The duration is appended only when the status equals PICK_UP's code and the duration
            // string is non-empty. Other statuses, and content that is not a
            // UsVideoCallStatusMessage, keep the formatter's text as it is.
            if (status.getCallStatus() == UsVideoCallStatusMessage.Status.PICK_UP.getStatus()
                    && !TextUtils.isEmpty(status.getDuration())) {
                // One space separates the two parts, so text T with duration D shows as "T D".
                text = text + " " + status.getDuration();
            }
        }
        holder.textView.setText(text);
        holder.callLayout.setOnClickListener(v -> callback.onCleared());
    }

    public static class CallHolder extends UsContentHolderBean {
        public View callLayout;
        public TextView textView;

        public CallHolder(View itemView) {
            super(itemView);
            callLayout = itemView.findViewById(R.id.chat_msg_call);
            textView = itemView.findViewById(R.id.chat_msg_call_text);
        }
    }
}
