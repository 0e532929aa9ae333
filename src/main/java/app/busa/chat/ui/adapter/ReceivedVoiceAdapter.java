/*
 * Binds a received voice row from either of two content types: a system voice message or the
 * platform's VoiceMessage. bindContent pulls a source url and a duration out of whichever type it
 * finds, then shows the formatted duration. It hands the url, the duration view and the icon to
 * UsMessageChatUtils.bindVoiceClick, which wires up the tap.
 */
package app.busa.chat.ui.adapter;

import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chat.base.busa.usbean.msg.UsSystemVoiceMessage;
import com.chat.base.busa.usutil.UsImageLoadUtil;
import com.chat.tump.busa.R;
import com.chat.tump.busa.uadapters.UsContentHolderBean;
import com.chat.tump.busa.uviews.UsMessageChatUtils;

import app.adapter.BaseMessageAdapter;
import app.payment.AppUtils;

import io.rong.imlib.model.Message;
import io.rong.message.VoiceMessage;

/**
 * A received voice message (IM voice or system voice): its length, played by VoicePlayer on tap.
 */
public class ReceivedVoiceAdapter extends BaseMessageAdapter<ReceivedVoiceAdapter.VoiceHolder> {

    public ReceivedVoiceAdapter(String targetId, String avatarUrl) {
        super(targetId, avatarUrl, false);
    }

    @Override
    public UsContentHolderBean createContentHolder(LayoutInflater inflater, ViewGroup parent) {
        return new VoiceHolder(inflater.inflate(R.layout.chat_msg_voice, parent, false));
    }

    @Override
    public void bindContent(VoiceHolder holder, Message message) {
        // These defaults stand for any other content type: an empty url and a duration of 0.
        String url = "";
        int duration = 0;
        if (message.getContent() instanceof UsSystemVoiceMessage) {
            UsSystemVoiceMessage voice = (UsSystemVoiceMessage) message.getContent();
            // The remote url is used unless it is null or empty; otherwise the local path is used,
            // which may itself be null.
            url = TextUtils.isEmpty(voice.getRemoteUrl()) ? voice.getLocalPath() : voice.getRemoteUrl();
            duration = voice.getDuration();
        } else if (message.getContent() instanceof VoiceMessage) {
            VoiceMessage voice = (VoiceMessage) message.getContent();
            Uri uri = voice.getUri();
            // A null uri becomes an empty string.
            url = uri == null ? "" : uri.toString();
            duration = voice.getDuration();
        }
        // The icon is reset to the same drawable on every bind, so a reused row starts from it.
        UsImageLoadUtil.loadResImage(holder.itemView.getContext(), holder.voiceImage, R.mipmap.dg);
        holder.durationView.setText(AppUtils.formatDuration(duration));
        // A null url, which can come from a null local path, is turned into an empty string here.
        UsMessageChatUtils.INSTANCE.bindVoiceClick(holder.voiceLayout, url == null ? "" : url,
                holder.itemView.getContext(), holder.durationView, holder.voiceImage, false);
    }

    public static class VoiceHolder extends UsContentHolderBean {
        public View voiceLayout;
        public ImageView voiceImage;
        public TextView durationView;

        public VoiceHolder(View itemView) {
            super(itemView);
            voiceLayout = itemView.findViewById(R.id.chat_msg_voice);
            voiceImage = itemView.findViewById(R.id.chat_msg_voice_icon);
            durationView = itemView.findViewById(R.id.chat_msg_voice_duration);
        }
    }
}
