package com.chat.base.busa.usview;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.chat.base.busa.usbean.gift.UsGiftResource;
import com.chat.tump.busa.R;

import app.chat.message.DensityUtil;
import app.dialog.DiamondDialog;
import app.payment.UserSession;
import app.ui.adapter.GiftGridAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The gift panel of the chat and the calls: the user's diamond balance and the gift list in pages
 * of eight (GiftGridAdapter). A gift that GiftGridAdapter lets through is highlighted and handed
 * to the listener; the host sends it. Hidden until show or toggle.
 */
public class UsGiftSelectorLayout extends LinearLayout {

    public interface GiftSelectListener {
        void onGiftSelected(UsGiftResource gift);

        /** A value of the host's own (the chat and the mock call give 0). */
        int getType();
    }

    /** The scene value the chat passes to show and toggle; the calls pass 0. */
    public static final int SCENE_CHAT = 1;

    private final TextView balanceView;
    private final ViewPager pager;
    private final List<GiftGridAdapter> pages = new ArrayList<>();
    private GiftSelectListener listener;
    private Activity activity;
    private int scene;

    public UsGiftSelectorLayout(Context context) {
        this(context, null);
    }

    public UsGiftSelectorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundResource(R.color.dialogPanel);
        balanceView = new TextView(context);
        balanceView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.iconDiamond, 0, 0, 0);
        balanceView.setGravity(Gravity.CENTER_VERTICAL);
        int padding = DensityUtil.dp2px(context, 8);
        balanceView.setPadding(padding, padding, padding, padding);
        // Tapping the balance offers a recharge, titled as the host titles its own.
        balanceView.setOnClickListener(v -> {
            if (activity != null) {
                DiamondDialog.showIfAlive(activity, scene == SCENE_CHAT ? R.string.nq : R.string.mf, null);
            }
        });
        addView(balanceView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(context, 200)));
        setVisibility(GONE);
    }

    public void setListener(GiftSelectListener listener) {
        this.listener = listener;
    }

    /** Shows the panel with the current gift list and balance. */
    public void show(Activity activity, int scene) {
        this.activity = activity;
        this.scene = scene;
        if (pages.isEmpty()) {
            loadGifts();
        }
        refreshBalance();
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    /** Hides a visible panel, shows a hidden one. */
    public void toggle(Activity activity, int scene) {
        if (getVisibility() == VISIBLE) {
            hide();
        } else {
            show(activity, scene);
        }
    }

    public void refreshBalance() {
        Long balance = UserSession.getInstance().getUserInfo().getBalance();
        balanceView.setText(String.valueOf(balance == null ? 0 : balance));
        // The grid's download action depends on the balance too.
        for (GiftGridAdapter page : pages) {
            page.notifyDataSetChanged();
        }
    }

    public void clearSelection() {
        for (GiftGridAdapter page : pages) {
            page.setSelectedPosition(-1);
            page.notifyDataSetChanged();
        }
    }

    public void release() {
        listener = null;
        activity = null;
        pages.clear();
        pager.setAdapter(null);
    }

    private void loadGifts() {
        List<UsGiftResource> gifts = UserSession.getInstance().getGifts();
        final List<UsGiftResource> all = gifts == null ? Collections.<UsGiftResource>emptyList() : gifts;
        final List<GridView> grids = new ArrayList<>();
        for (int page = 0; page * 8 < all.size(); page++) {
            GiftGridAdapter adapter = new GiftGridAdapter(getContext(), all, page);
            adapter.setOnGiftClickListener((gift, position) -> onGiftClick(adapter, gift, position));
            GridView grid = new GridView(getContext());
            grid.setNumColumns(4);
            grid.setAdapter(adapter);
            pages.add(adapter);
            grids.add(grid);
        }
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return grids.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(grids.get(position));
                return grids.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
    }

    private void onGiftClick(GiftGridAdapter adapter, UsGiftResource gift, int position) {
        clearSelection();
        adapter.setSelectedPosition(position);
        adapter.notifyDataSetChanged();
        if (listener != null) {
            listener.onGiftSelected(gift);
        }
    }
}
