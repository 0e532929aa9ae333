/*
 * Full-screen image pager opened with a list of URLs, a starting index and a user id. Each page is
 * a zoomable PhotoView that closes the screen when tapped, and a counter shows the one-based page
 * number out of the total. A nonzero uid reveals a button that opens a blacklist dialog;
 * confirming it closes the page, as does the block check that runs on every resume. Custom enter
 * and exit animations wrap the activity's lifetime.
 */
package com.chat.tump.busa.uhomes;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bm.library.PhotoView;
import com.chat.base.busa.sscode.BaseView;
import com.chat.base.busa.usapp.UsApplication;
import com.chat.base.busa.usapp.UsBaseAct;
import com.chat.base.busa.usutil.UsImageLoadUtil;
import com.chat.tump.busa.R;
import com.chat.tump.busa.sucode.BaseViewGroup;
import com.chat.tump.busa.uviews.UsHackyViewPager;

import app.dialog.BlacklistDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@Route(path = "/PhotoViewAct/ActivityUrl_PhotoViewAct")
public class UsActPhotoView extends UsBaseAct {
    public TextView pageCounter;
    public UsHackyViewPager viewPager;
    /**
     * A value of 0 means no user was given, and the blacklist button stays hidden.
     */
    public long viewedUid;

    /**
     * The false argument is passed to the dialog unchanged. On confirm, the page is closed only if
     * the activity is still alive, because the callback may arrive after teardown.
     */
    private void onViewedClick(View v) {
        BlacklistDialog.showBlacklistDialog(UsActPhotoView.this, viewedUid, false, new BlacklistDialog.BlacklistCallback() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onConfirm() {
                if (!isDestroyed() && !isFinishing()) {
                    finishActivity(UsActPhotoView.this);
                }
            }
        });
    }

    private void reload() {
        closePage();
    }


    /**
     * Extras are keyed us_images, us_image_index and us_uid, which onCreate reads back. 268435456
     * is Intent.FLAG_ACTIVITY_NEW_TASK, which is needed because the activity is started from the
     * application context.
     */
    public static void start(ArrayList<String> urlList, int index, long uid) {
        Intent addFlags = new Intent(UsApplication.appContext, UsActPhotoView.class).putStringArrayListExtra("us_images", urlList).putExtra("us_image_index", index).putExtra("us_uid", uid).addFlags(268435456);
        UsApplication.appContext.startActivity(addFlags);
    }

    public int imageIndex = 1;

    public int getImageIndex() {
        return this.imageIndex;
    }

    public void setImageIndex(int index) {
        imageIndex = index;
    }

    public final void showDemoViews() {
        setImageIndex(45);
        BaseViewGroup viewGroup = new BaseViewGroup(this) {
            @Override
            public void onLayout(boolean changed, int l, int t, int r, int b) {
            }

            @Override
            public void initView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
            }
        };
        viewGroup.addView(null);
        BaseView baseView = new BaseView(this) {
            @Override
            public void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
            }
        };
        baseView.setVisibility(View.VISIBLE);
    }

    /**
     * The counter shows index plus one over the list size, so starting index 2 of 5 URLs reads
     * 3/5. The pager is configured here and then again by setupPager, which installs a fresh
     * adapter and listener and returns to the same starting index.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.g0);
        overridePendingTransition(R.anim.aw, R.anim.ay);
        // keep the screen on and block screenshots
        getWindow().addFlags(128);
        getWindow().addFlags(8192);
        pageCounter = (TextView) findViewById(R.id.a5k);
        viewPager = (UsHackyViewPager) findViewById(R.id.a88);
        final int currentIndex = getIntent().getIntExtra("us_image_index", 0);
        final List<String> imageUrls = getIntent().getStringArrayListExtra("us_images");
        pageCounter.setText(String.format(Locale.US, "%s/%s", currentIndex + 1, imageUrls.size()));
        final PagerAdapter pagerAdapter = new PhotoPagerAdapter(this, imageUrls);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                pageCounter.setText(String.format(Locale.US, "%s/%s", i + 1, imageUrls.size()));
            }
        });
        viewPager.setCurrentItem(currentIndex);
        pagerAdapter.notifyDataSetChanged();
        setupPager(imageUrls, currentIndex);
        View uidButton = findViewById(R.id.h4);
        viewedUid = getIntent().getLongExtra("us_uid", 0L);
        if (viewedUid == 0) {
            // INVISIBLE keeps the button's layout space, so the surrounding layout does not shift
            // when there is no uid.
            uidButton.setVisibility(View.INVISIBLE);
        } else {
            uidButton.setVisibility(View.VISIBLE);
            uidButton.setOnClickListener(v -> onViewedClick(v));
        }
        if (getImageIndex() == 89) {
            showDemoViews();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        BlacklistDialog.showBlockConfirm(this, viewedUid, () -> reload());
    }

    /**
     * Replaces the pager's adapter with one built over list, adds a listener that updates the
     * counter, and jumps to currentIndex.
     */
    public final void setupPager(List<String> list, int currentIndex) {
        final PagerAdapter pagerAdapter = new PhotoPagerAdapter(this, list);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                pageCounter.setText(String.format(Locale.US, "%s/%s", i + 1, list.size()));
            }
        });
        viewPager.setCurrentItem(currentIndex);
        pagerAdapter.notifyDataSetChanged();
    }

    /**
     * The exit animation pair is applied after super.finish so it replaces the default close
     * transition, mirroring the enter pair set in onCreate.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.ax, R.anim.az);
    }

    /**
     * Builds one PhotoView per URL on demand and removes it again when the pager discards the
     * page.
     */
    public static class PhotoPagerAdapter extends PagerAdapter {
        public final Activity activity;
        public final List<String> imageUrls;

        public PhotoPagerAdapter(Activity activity, List<String> imageUrls) {
            this.activity = activity;
            this.imageUrls = imageUrls;
        }

        private void finishOnTap(View view) {
            activity.finish();
        }

        /**
         * A null URL list yields zero pages instead of an exception.
         */
        @Override
        public int getCount() {
            if (imageUrls != null) {
                return imageUrls.size();
            } else {
                return 0;
            }
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            String urlStr = imageUrls.get(position);
            PhotoView photoView = new PhotoView(activity);
            photoView.enable();
            photoView.setMaxScale(2.5f);
            photoView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            UsImageLoadUtil.loadImage(activity, urlStr, photoView);
            photoView.setOnClickListener(view -> finishOnTap(view));
            container.addView(photoView);
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        /**
         * -2 is PagerAdapter.POSITION_NONE, so every notifyDataSetChanged discards and rebuilds
         * all live pages rather than keeping them.
         */
        @Override
        public int getItemPosition(Object obj) {
            return -2;
        }
    }

    /**
     * Used as the confirm action of the blacklist dialog.
     */
    public static void finishActivity(UsActPhotoView hostActivity) {
        hostActivity.closePage();
    }

    public static TextView getPageCounter(UsActPhotoView host) {
        return host.pageCounter;
    }
}
