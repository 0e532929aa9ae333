/*
 * Base for chat message rows: it builds a shared frame with avatar, timestamp, status and progress
 * views, and plugs a subclass-supplied content view into it. onCreateViewHolder picks the
 * sender-side or receiver-side frame layout from isSelf, asks the subclass for a content holder,
 * and MessageHolder nests that holder inside the frame. onBindViewHolder fills the avatar and the
 * time label, wires the avatar tap, and then hands the same content holder to bindContent. The
 * time label depends on the item before the message in the adapter's list, so binding reads the
 * shared adapter items and not only the message.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chat.base.busa.usutil.UsImageLoadUtil;
import com.chat.tump.busa.R;
import com.chat.tump.busa.uadapters.UsContentHolderBean;

import app.chat.message.RongImManager;
import app.chat.message.TimeUtil;
import app.payment.UserSession;
import app.router.ActivityRouter;

import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

import me.drakeet.multitype.ItemViewBinder;

/**
 * H is the concrete content holder type; bindContent receives the stored holder cast to H
 * unchecked, so createContentHolder must return an H or a ClassCastException follows when the
 * subclass binds it.
 */
public abstract class BaseMessageAdapter<H extends UsContentHolderBean> extends ItemViewBinder<Message, BaseMessageAdapter.MessageHolder> {

    public String targetId;
    public boolean isSelf;
    public String avatarUrl;

    public BaseMessageAdapter(String targetId, String avatarUrl, boolean isSelf) {
        this.targetId = targetId;
        this.isSelf = isSelf;
        this.avatarUrl = avatarUrl;
    }

    @Override
    public void onBindViewHolder(MessageHolder holder, Message message) {
        Context context = holder.avatarView.getContext();
        // The fixed id "100001" gets a bundled avatar image; every other target loads avatarUrl
        // with a placeholder.
        if ("100001".equals(targetId)) {
            holder.avatarView.setImageResource(R.mipmap.ad);
        } else {
            UsImageLoadUtil.loadWithPlaceholder(context, R.mipmap.ac, avatarUrl, holder.avatarView);
        }

        // The message's position is found by equality in the whole item list, so the time display
        // is decided by its neighbour in that list.
        int idx = getAdapter().getItems().indexOf(message);
        if (idx == 0) {
            // display first message time
            MessageHolder.getTimeView(holder).setText(TimeUtil.formatMessageTime(context, message.getSentTime()));
            MessageHolder.getTimeView(holder).setVisibility(View.VISIBLE);
        } else if (!(getAdapter().getItems().get(idx - 1) instanceof Message)) {
            // A preceding item that is not a Message, such as another row type, hides the time.
            MessageHolder.getTimeView(holder).setVisibility(View.GONE);
        } else {
            // Example: the previous message was sent at 1,000,000 ms and this one at 1,200,000 ms,
            // a gap of 200,000, which is above 180,000, so the time shows; a gap of exactly
            // 180,000 hides it.
            long time = message.getSentTime() - ((Message) getAdapter().getItems().get(idx - 1)).getSentTime();
            if (time > 3 * 60 * 1000L) {
                // display time interval > 3 minutes (180000millis)
                MessageHolder.getTimeView(holder).setText(TimeUtil.formatMessageTime(context, message.getSentTime()));
                MessageHolder.getTimeView(holder).setVisibility(View.VISIBLE);
            } else {
                MessageHolder.getTimeView(holder).setVisibility(View.GONE);
            }
        }

        bindContentClick(holder, message);
        bindContent((H) MessageHolder.getContentHolder(holder), message);
    }

    public abstract void bindContent(H holder, Message message);

    @Override
    public MessageHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        int layoutRes = isSelf ? R.layout.h7 : R.layout.h6;
        View view = inflater.inflate(layoutRes, parent, false);
        UsContentHolderBean contentHolder = createContentHolder(inflater, parent);
        return new MessageHolder(view, contentHolder);
    }

    public final void bindContentClick(MessageHolder holder, Message message) {
        holder.avatarView.setOnClickListener(v -> openUserInfo(message, v));
    }

    public abstract UsContentHolderBean createContentHolder(LayoutInflater inflater, ViewGroup parent);

    public static class MessageHolder extends RecyclerView.ViewHolder {
        public ImageView avatarView, statusView;
        public TextView timeView;
        public ProgressBar sendingProgress;
        public UsContentHolderBean contentHolder;

        /**
         * The content view must not already have a parent, which is why it is inflated with
         * attachToRoot false, because addView throws IllegalStateException otherwise; frameHolder
         * gives the content holder a way back to this frame.
         */
        public MessageHolder(View itemView, UsContentHolderBean contentHolder) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.oh);
            timeView = itemView.findViewById(R.id.a6j);
            statusView = itemView.findViewById(R.id.qs);
            sendingProgress = itemView.findViewById(R.id.x5);

            FrameLayout itemFrame = itemView.findViewById(R.id.iz);
            itemFrame.addView(contentHolder.itemView);
            this.contentHolder = contentHolder;
            this.contentHolder.frameHolder = this;
        }

        public static TextView getTimeView(MessageHolder holder) {
            return holder.timeView;
        }

        public static UsContentHolderBean getContentHolder(MessageHolder holder) {
            return holder.contentHolder;
        }
    }

    private void openUserInfo(Message message, View v) {
        // only the other party's profile opens, never for the system account
        if (!isSelf && !"100001".equals(targetId)) {
            // The profile data comes from the user info embedded in the message content; messages
            // without it do nothing.
            UserInfo info = message.getContent().getUserInfo();

            if (info == null) {
                return;
            }

            String countryCode = UserSession.getInstance().getCountryCode();
            // The id is the message's user id with its prefix removed and parsed as a long, so a
            // non-numeric remainder makes Long.parseLong throw NumberFormatException; the avatar
            // passed is the adapter's avatarUrl, not one from the message.
            ActivityRouter.instance.openUserSelf(
                    Long.parseLong(RongImManager.removeTargetIdPrefix(info.getUserId())),
                    1, avatarUrl, info.getName(), countryCode);
        }
    }
}
