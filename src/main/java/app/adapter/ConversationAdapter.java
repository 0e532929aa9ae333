/*
 * Renders each row of a conversation list and routes its taps. onBindViewHolder picks an avatar,
 * fills nickname, last message, send time and an unread badge, then bindClicks attaches listeners
 * for the same row and item. The row at layout position 1 is handled apart: it gets a fixed
 * avatar, and a tap on it opens the HelpService conversation instead of a chat screen. Long
 * presses go to the ConversationListFragment given at construction.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.chat.base.busa.usbean.msg.UsMessageConversationBean;
import com.chat.base.busa.usutil.UsImageLoadUtil;
import com.chat.tump.busa.R;
import com.chat.tump.busa.umsgs.UsMessageChatAct;

import app.chat.conversation.ConversationListFragment;
import app.chat.message.DensityUtil;
import app.chat.message.TimeUtil;
import app.payment.AppUtils;
import app.payment.HelpService;

import me.drakeet.multitype.ItemViewBinder;

public class ConversationAdapter extends ItemViewBinder<UsMessageConversationBean, ConversationAdapter.ConversationViewHolder> {

    public final ConversationListFragment chatNavigator;

    public ConversationAdapter(ConversationListFragment chatNavigator) {
        this.chatNavigator = chatNavigator;
    }

    @Override
    public ConversationViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.h8, parent, false);
        return new ConversationViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ConversationViewHolder holder, UsMessageConversationBean item) {
        Context context = holder.itemView.getContext();

        // The choice follows the layout position read at bind time, not the item, so whatever item
        // sits at position 1 gets this avatar.
        if (holder.getLayoutPosition() == 1) {
            UsImageLoadUtil.loadResImage(context, holder.avatarView, R.mipmap.ab);
        } else {
            // On other rows the uid "100001" gets a fixed bundled avatar, and every other uid
            // loads its portrait URL with a placeholder.
            if ("100001".equals(item.getUid())) {
                UsImageLoadUtil.loadResImage(context, holder.avatarView, R.mipmap.ad);
            }  else {
                UsImageLoadUtil.loadWithPlaceholder(context, R.mipmap.ac, item.getPortrait(), holder.avatarView);
            }
        }

        holder.nicknameView.setText(item.getNickname());
        holder.messageView.setText(item.getMessage());
        // A send time of zero or below hides the time view instead of formatting it.
        if (item.getSendTime() > 0) {
            holder.timeView.setVisibility(View.VISIBLE);
            holder.timeView.setText(TimeUtil.formatMessageTime(context, item.getSendTime()));
        } else {
            holder.timeView.setVisibility(View.GONE);
        }
        // Badge rule, worked: 5 unread shows "5" in a fixed 22dp width; 42 shows "42" with
        // wrap-content width so two digits fit; 150 shows "99+"; 0 hides the badge.
        if (item.getUnreadMessageCount() > 0) {
            holder.unreadView.getLayoutParams().width = item.getUnreadMessageCount() > 9 ?
                    ViewGroup.LayoutParams.WRAP_CONTENT : DensityUtil.dp2px(context, 22);
            holder.unreadView.setText(item.getUnreadMessageCount() > 99 ? "99+" : String.valueOf(item.getUnreadMessageCount()));
            holder.unreadView.setVisibility(View.VISIBLE);
        } else {
            holder.unreadView.setVisibility(View.GONE);
        }

        bindClicks(holder, item);
    }

    public final void bindClicks(ConversationViewHolder holder, UsMessageConversationBean item) {
        holder.itemView.setOnClickListener(v -> {
            // The position is read again when tapped, not captured at bind, so the check follows
            // the row's current place in the list.
            if (holder.getLayoutPosition() == 1) {
                // If the help service is not ready, a toast is shown and no screen opens.
                if (HelpService.getInstance().isReady()) {
                    HelpService.getInstance().showConversation();
                } else {
                    AppUtils.showToastRes(R.string.kk);
                }
            } else {
                UsMessageChatAct.launch(item.getUid(), item.getNickname(), item.getPortrait());
            }
        });
        // The long press is set on the inner layout, while the tap is set on the whole item view.
        holder.itemLayout.setOnLongClickListener(v -> onItemLongClick(item, v));
    }

    /**
     * Always returns true, so the long press is consumed and no tap follows it.
     */
    private boolean onItemLongClick(UsMessageConversationBean item, View v) {
        chatNavigator.onConversationClick(item.getTargetId(), item.getUid(), item.getNickname());
        return true;
    }

    public static class ConversationViewHolder extends RecyclerView.ViewHolder {
        public TextView nicknameView;
        public ImageView avatarView;
        public TextView messageView;
        public ConstraintLayout itemLayout;
        public TextView timeView;
        public TextView unreadView;

        public ConversationViewHolder(View itemView) {
            super(itemView);
            nicknameView = itemView.findViewById(R.id.a5_);
            avatarView = itemView.findViewById(R.id.oh);
            messageView = itemView.findViewById(R.id.a3p);
            itemLayout = itemView.findViewById(R.id.rt);
            timeView = itemView.findViewById(R.id.a66);
            unreadView = itemView.findViewById(R.id.a6u);
        }
    }
}
