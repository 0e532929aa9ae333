/*
 * A four-tab bottom bar that keeps one tab marked as selected and shows an unread badge. The
 * constructor inflates the layout, keeps the four icon views and the badge, and routes each tab's
 * click through a fixed index into selectTab. selectTab restores the previous tab's icon, sets the
 * new tab's selected icon, records the index and notifies the listener. Because of that,
 * setUsFilter has to be called before the first tab is selected, whether by code or by a click.
 * setUnreadCount works on the badge apart from the selection.
 */
package com.chat.tump.busa.uviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chat.tump.busa.R;

import app.chat.message.DensityUtil;

/**
 * Bottom navigation bar with four tabs and a badge counter.
 */
public class UsBottomNavigationView extends RelativeLayout {

    public interface TabSelectListener {
        void onTabSelected(int index);
    }

    public ImageView tabIcon0;
    public ImageView tabIcon1;
    public ImageView tabIcon2;
    public ImageView tabIcon3;
    public TextView badgeView;
    /**
     * Starts at -1, which matches no case, so the first selectTab only sets the new icon and has
     * nothing to restore.
     */
    public volatile int selectedIndex = -1;

    public TabSelectListener listener;

    public UsBottomNavigationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UsBottomNavigationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.jb, this);
        tabIcon0 = findViewById(R.id.qj);
        tabIcon1 = findViewById(R.id.q2);
        tabIcon2 = findViewById(R.id.q8);
        tabIcon3 = findViewById(R.id.q3);
        badgeView = findViewById(R.id.a56);
        // Clicks are taken on four separate container views, not on the icon views kept above.
        // Each one passes its own fixed index from 0 to 3.
        findViewById(R.id.a0x).setOnClickListener(this::onTab0Click);
        findViewById(R.id.a0u).setOnClickListener(this::onTab1Click);
        findViewById(R.id.a0w).setOnClickListener(this::onTab2Click);
        findViewById(R.id.a0v).setOnClickListener(this::onTab3Click);
    }

    private void onTab0Click(View view) {
        selectTab(0);
    }

    private void onTab1Click(View view) {
        selectTab(1);
    }

    private void onTab2Click(View view) {
        selectTab(2);
    }

    private void onTab3Click(View view) {
        selectTab(3);
    }

    /**
     * Select a tab
     * @param index tab index
     */
    public void selectTab(int index) {
        // Selecting the current tab again returns here, so the listener is not called twice for
        // the same tab.
        if (selectedIndex == index) {
            return;
        }
        switch (selectedIndex) {
            case 0:
                tabIcon0.setImageResource(R.mipmap.eg);
                break;
            case 1:
                tabIcon1.setImageResource(R.mipmap.el);
                break;
            case 2:
                tabIcon2.setImageResource(R.mipmap.ej);
                break;
            case 3:
                tabIcon3.setImageResource(R.mipmap.en);
                break;
        }
        selectedIndex = index;
        // An index outside 0 to 3 is still stored and reported to the listener, but it changes no
        // icon.
        switch (index) {
            case 0:
                tabIcon0.setImageResource(R.mipmap.eh);
                break;
            case 1:
                tabIcon1.setImageResource(R.mipmap.em);
                break;
            case 2:
                tabIcon2.setImageResource(R.mipmap.ek);
                break;
            case 3:
                tabIcon3.setImageResource(R.mipmap.eo);
                break;
        }
        // Called without a null check, so a listener must be set before any selection.
        listener.onTabSelected(index);
    }

    /**
     * Set the badge count
     * @param count badge count
     */
    public void setUnreadCount(int count) {
        // Zero or negative counts hide the badge; INVISIBLE keeps its space in the layout, unlike
        // GONE.
        if (count <= 0) {
            badgeView.setVisibility(INVISIBLE);
            return;
        }
        badgeView.setVisibility(VISIBLE);
        if (count > 99) {
            badgeView.setText("99+");
        } else {
            badgeView.setText(String.valueOf(count));
        }
        ViewGroup.LayoutParams params = badgeView.getLayoutParams();
        // A one-digit count gets the fixed width from DensityUtil.dp2px(getContext(), 22), and
        // larger counts wrap their content. For example 7 gets the fixed width, while 42 or "99+"
        // size to their text.
        params.width = count > 9 ? LayoutParams.WRAP_CONTENT : DensityUtil.dp2px(getContext(), 22);
        badgeView.setLayoutParams(params);
    }

    /**
     * Set the select listener
     * @param listener select listener
     */
    public void setUsFilter(TabSelectListener listener) {
        this.listener = listener;
    }
}
