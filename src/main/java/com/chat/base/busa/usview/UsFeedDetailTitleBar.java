/*
 * A horizontal bar inflated from its own layout, whose buttons forward taps to one
 * OnActionListener. setFeed fills in the author and picks which action button shows, by comparing
 * the feed's uid with the signed-in user from UserSession. The click handlers read listener and
 * feed at tap time, so both can be set or replaced after construction. Taps on the author and
 * action buttons are ignored until a feed is set.
 */
package com.chat.base.busa.usview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chat.base.busa.usbean.other.UsFeedBean;
import com.chat.base.busa.usutil.UsImageLoadUtil;
import com.chat.tump.busa.R;

import app.payment.UserSession;

/**
 * 动态详情标题栏：返回、作者头像与昵称；自己的动态显示删除，别人的动态显示拉黑/举报。
 */
public class UsFeedDetailTitleBar extends LinearLayout {

    /** 点赞回调（列表项的点赞按钮使用）。 */
    public interface OnLikeListener {
        void onLikeClick(long feedId);
    }

    /** 标题栏各按钮的回调。 */
    public interface OnActionListener extends OnLikeListener {
        void onBackClick();

        void onAvatarClick(UsFeedBean feed);

        void onDeleteClick(long feedId);

        void onBlockClick(long authorUid);
    }

    public OnActionListener listener;
    public UsFeedBean feed;

    public ImageView backView;
    public ImageView avatarView;
    public TextView nameView;
    public ImageView deleteView;
    public ImageView moreView;

    public UsFeedDetailTitleBar(Context context) {
        this(context, null);
    }

    public UsFeedDetailTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UsFeedDetailTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Inflated with attachToRoot set to true, so the layout's views become children of this
        // bar and findViewById below finds them.
        LayoutInflater.from(context).inflate(R.layout.us_feed_detail_title_bar, this, true);
        backView = findViewById(R.id.feedTitleBack);
        avatarView = findViewById(R.id.feedTitleAvatar);
        nameView = findViewById(R.id.feedTitleName);
        deleteView = findViewById(R.id.feedTitleDelete);
        moreView = findViewById(R.id.feedTitleMore);

        backView.setOnClickListener(v -> {
            if (listener != null) listener.onBackClick();
        });
        avatarView.setOnClickListener(v -> {
            if (listener != null && feed != null) listener.onAvatarClick(feed);
        });
        // Tapping the name does the same as tapping the avatar.
        nameView.setOnClickListener(v -> {
            if (listener != null && feed != null) listener.onAvatarClick(feed);
        });
        deleteView.setOnClickListener(v -> {
            if (listener != null && feed != null) listener.onDeleteClick(feed.getId());
        });
        moreView.setOnClickListener(v -> {
            // The more button reports the author's uid, not the feed id.
            if (listener != null && feed != null) listener.onBlockClick(feed.getUid());
        });
        setFeed(null);
    }

    /**
     * Shows the author of the given feed. Null clears and hides everything but the back button.
     */
    public void setFeed(UsFeedBean feed) {
        this.feed = feed;
        if (feed == null) {
            nameView.setText("");
            // INVISIBLE rather than GONE keeps the space of the avatar and name reserved, so the
            // bar does not shift when the feed loads. The action buttons are taken out of the
            // layout instead.
            avatarView.setVisibility(View.INVISIBLE);
            nameView.setVisibility(View.INVISIBLE);
            deleteView.setVisibility(View.GONE);
            moreView.setVisibility(View.GONE);
            return;
        }
        avatarView.setVisibility(View.VISIBLE);
        nameView.setVisibility(View.VISIBLE);
        nameView.setText(feed.getNickName());
        UsImageLoadUtil.loadAvatar(getContext(), feed.getAvatar(), avatarView);
        // One's own feed can be deleted; someone else's author can be blocked or reported.
        boolean own = feed.getUid() != null && feed.getUid().equals(UserSession.getInstance().getUserInfo().getUid());
        // Exactly one of delete and more is shown. A feed whose uid is null counts as someone
        // else's, so it gets more.
        deleteView.setVisibility(own ? View.VISIBLE : View.GONE);
        moreView.setVisibility(own ? View.GONE : View.VISIBLE);
    }

    /** Sets the listener of the buttons; null removes it. */
    public void setFilter(OnActionListener listener) {
        this.listener = listener;
    }
}
