/*
 * Edits the user's profile introduction. The current text arrives in the us_key_intro extra, is
 * read lazily and is put into the input with the cursor at its end. A text watcher keeps a
 * character counter and dims the title bar's right action while the input is empty. Saving
 * unchanged text finishes at once, while changed text goes through ProfileViewModel.updateIntro
 * and finishes when its text LiveData emits; leaving with unsaved edits first asks whether to
 * save. finishWithIntro toasts, posts the text on us_setting_introduction_success and closes, and
 * IntroLauncher.start opens the screen.
 */
package com.chat.tump.busa.umines;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.ViewModel;

import com.chat.base.busa.usapp.UsApplication;
import com.chat.base.busa.usapp.UsBaseAct;
import com.chat.base.busa.usview.UsTitleBar;
import com.chat.tump.busa.R;
import com.jeremyliao.liveeventbus.LiveEventBus;

import app.dialog.MessageDialog;
import app.payment.AppUtils;
import app.chat.main.core.Ids;
import app.user.profile.ProfileViewModel;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

//个人简介
public final class UsActIntro extends UsBaseAct {
    /**
     * A single instance is created in the static block, so callers use
     * UsActIntro.launcher.start(text).
     */
    public static final IntroLauncher launcher;
    public ProfileViewModel introModel;
    /**
     * The extra is read on first use, after the intent is available, and is null when the extra is
     * missing.
     */
    public final Lazy introText = LazyKt.lazy(new Function0<String>() {
        @Override
        public String invoke() {
            return UsActIntro.this.getIntent().getStringExtra("us_key_intro");
        }
    });
    /**
     * Cache for findView; ids that are not found are not stored, so they are looked up again on
     * each call.
     */
    public Map<Integer, View> views = new LinkedHashMap<>();

    /**
     * Location 2 may prompt before leaving and location 3 submits; other locations are ignored.
     */
    public static final void onTitleBarClick(UsActIntro activity, View view, int location, String content) {
        if (location == 2) {
            activity.confirmExit();
        } else if (location == 3) {
            activity.submit();
        }

    }

    public static final void leaveWithoutSaving(UsActIntro activity) {
        activity.onBackPressed();
    }

    public static final void saveAndLeave(UsActIntro activity) {
        activity.submit();
    }

    public static final void onIntroSaved(UsActIntro activity, String it) {
        activity.finishWithIntro(it);
    }

    /**
     * Returns the cached view when present, otherwise looks it up and caches only non-null
     * results.
     */
    public View findView(int id) {
        Map<Integer, View> cache = this.views;
        View cached = cache.get(id);
        View view = cached;
        if (cached == null) {
            view = this.findViewById(id);
            if (view != null) {
                cache.put(id, view);
            } else {
                view = null;
            }
        }

        return view;
    }

    public final String getIntro() {
        return (String) introText.getValue();
    }

    public final void confirmExit() {
        String input = ((EditText)this.findView(Ids.introInput)).getText().toString();
        // Intrinsics.areEqual is null-safe: when the extra was missing, even an empty input counts
        // as changed, so the dialog appears.
        if (Intrinsics.areEqual(input, this.getIntro())) {
            this.onBackPressed();
        } else {
            MessageDialog dialog = MessageDialog.createAndShow(this);
            dialog.setTitleRes(R.string.jl);
            dialog.setContentRes(R.string.jj);
            dialog.setLeftTextRes(R.string.jk);
            // The left button leaves without saving; the right one goes through submit, which can
            // still refuse an empty text.
            dialog.setLeftCallback(() -> leaveWithoutSaving(this));
            dialog.setRightTextRes(R.string.o8);
            dialog.setRightCallback(() -> saveAndLeave(this));
        }

    }

    public final void submit() {
        String content = ((EditText)this.findView(Ids.introInput)).getText().toString();
        // Empty input only shows the o3 toast and stays on the screen; whitespace-only text is not
        // rejected here.
        if (content.length() == 0) {
            AppUtils.showToastRes(R.string.o3);
        } else if (Intrinsics.areEqual(content, this.getIntro())) {
            this.finishWithIntro(content);
        } else {
            ProfileViewModel viewModel = this.introModel;
            viewModel.updateIntro(this, content);
            // Earlier observers are removed first so repeated taps do not stack several observers
            // that would each call finishWithIntro.
            viewModel.getTextLive().removeObservers(this);
            viewModel.getTextLive().observe(this, text -> onIntroSaved(this, text));
        }

    }
//退出
    public final void finishWithIntro(String text) {
        // The event carries the saved text to any listener before this screen finishes.
        AppUtils.showToastRes(R.string.o9);
        LiveEventBus.get("us_setting_introduction_success").post(text);
        this.finish();
    }
//初始化入口
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.g4);
        // The ViewModel must be fetched here, because submit uses introModel without a null check.
        ViewModel model = this.getViewModel(ProfileViewModel.class);
        this.introModel = (ProfileViewModel)model;
        ((EditText)this.findView(Ids.introInput)).addTextChangedListener((TextWatcher)(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Runs on every edit, including the setText below, so the counter and title action
            // match preloaded text when the screen opens: an empty input gives 0 and alpha 0.4,
            // and any text gives alpha 1.0.
            @Override
            public void afterTextChanged(Editable s) {
                ((TextView)UsActIntro.this.findView(Ids.introCount)).setText((CharSequence)String.valueOf(s.length()));
                UsTitleBar titleBar = (UsTitleBar)UsActIntro.this.findView(Ids.titleBar);
                String input = ((EditText)UsActIntro.this.findView(Ids.introInput)).getText().toString();
                boolean hasText;
                if (input.length() > 0) {
                    hasText = true;
                } else {
                    hasText = false;
                }

                float alpha;
                if (hasText) {
                    alpha = 1.0F;
                } else {
                    alpha = 0.4F;
                }

                // Alpha only changes the look; submit still checks for empty text itself.
                titleBar.getTitle_bar_right_text().setAlpha(alpha);
            }
        }));
        String intro = this.getIntro();
        // With no extra the input starts empty, and the counter keeps its layout value until the
        // first edit.
        if (intro != null) {
            ((EditText)this.findView(Ids.introInput)).setText((CharSequence)intro);
            ((EditText)this.findView(Ids.introInput)).setSelection(intro.length());
        }

        ((UsTitleBar)this.findView(Ids.titleBar)).setListener((view, location, content) ->
                onTitleBarClick(this, view, location, content));
    }

    static {
        launcher = new IntroLauncher();
    }
    /**
     * Opens this screen from elsewhere with the current intro text as the extra.
     */
    public static final class IntroLauncher {
        public IntroLauncher() {
        }

        public final void start(String intro) {
            Intent intent = new Intent(UsApplication.appContext, UsActIntro.class);
            // The application context is used, so FLAG_ACTIVITY_NEW_TASK is needed to start the
            // activity.
            intent.putExtra("us_key_intro", intro).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            UsApplication.appContext.startActivity(intent);
        }
    }
}
