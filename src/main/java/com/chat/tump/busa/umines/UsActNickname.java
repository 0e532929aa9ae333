/*
 * Lets the user edit a nickname that arrives in the "us_key_nick_name" intent extra, then submit
 * it. A text watcher keeps the clear button, the length counter and the dimmed save text in step
 * with the input box. Saving an unchanged name applies it at once. A changed name goes to
 * ProfileViewModel.updateNickname, and the reply on its text LiveData triggers applyNickname,
 * which updates the session, broadcasts on LiveEventBus and finishes. Leaving with unsaved edits
 * first shows a dialog offering to discard or save.
 */
package com.chat.tump.busa.umines;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.dialog.MessageDialog;
import app.payment.AppUtils;
import app.payment.UserSession;
import app.res.ids.Ids;
import app.user.profile.ProfileViewModel;

import com.chat.base.busa.usapp.UsApplication;
import com.chat.base.busa.usapp.UsBaseAct;
import com.chat.base.busa.usview.UsTitleBar;
import com.chat.tump.busa.R;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;

/**
 * Edits the user's nickname and submits it through the profile view model.
 */
public final class UsActNickname extends UsBaseAct {
    /**
     * Shared launcher; the marker constructor only delegates to the no-argument one.
     */
    public static final Starter starter = new Starter(null);
    /**
     * Read lazily from the intent on first use, so it is null when the extra was not supplied.
     */
    public final Lazy<String> nicknameLazy = LazyKt.lazy(new Function0<String>() {

      @Override
      public final String invoke() {
        return getIntent().getStringExtra("us_key_nick_name");
      }
    });

    /**
     * Assigned in onCreate; saveNickname throws if it is still unset.
     */
    public ProfileViewModel nickNameViewModel;
    /**
     * Caches views by id after their first findViewById lookup.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap();

    public View findCachedView(int i) {
        Map<Integer, View> map = this.viewCache;
        View view = map.get(Integer.valueOf(i));
        // A lookup that finds nothing is not cached, so a missing id is searched again on each
        // call.
        if (view == null) {
            View findViewById = findViewById(i);
            if (findViewById == null) {
                return null;
            }
            map.put(Integer.valueOf(i), findViewById);
            return findViewById;
        }
        return view;
    }

    public final String getNickname() {
        return (String) this.nicknameLazy.getValue();
    }

    /**
     * Final step of every successful save: the session's user info and the LiveEventBus
     * subscribers of "us_setting_nick_name_success" receive the same string before the screen
     * closes.
     */
    public final void applyNickname(String str) {
        AppUtils.showToastRes(R.string.o9);
        UserSession.getInstance().getUserInfo().setNickName(str);
        LiveEventBus.get("us_setting_nick_name_success").post(str);
        finish();
    }

    public final void confirmExit() {
        // Leaves straight away when the box still holds the starting nickname; otherwise it asks
        // first.
        if (Intrinsics.areEqual(((EditText) findCachedView(Ids.nicknameInput)).getText().toString(), getNickname())) {
            onBackPressed();
            return;
        }
        MessageDialog createAndShow = MessageDialog.createAndShow(this);
        createAndShow.setTitleRes(R.string.jl);
        createAndShow.setContentRes(R.string.jj);
        createAndShow.setLeftTextRes(R.string.jk);
        // The left button discards the edits, and the right one runs the normal save path.
        createAndShow.setLeftCallback(() -> UsActNickname.this.onBackPressed());
        createAndShow.setRightTextRes(R.string.o8);
        createAndShow.setRightCallback(() -> UsActNickname.this.saveNickname());
    }

    public final void saveNickname() {
        String obj = ((EditText) findCachedView(Ids.nicknameInput)).getText().toString();
        // An empty box only shows a toast and keeps the screen open.
        if (!(obj.length() == 0)) {
            // An unchanged name skips the view model round trip.
            if (Intrinsics.areEqual(obj, getNickname())) {
                applyNickname(obj);
                return;
            }
            ProfileViewModel profileViewModel = this.nickNameViewModel;
            if (profileViewModel == null) {
                Intrinsics.throwUninitializedPropertyAccessException("nickNameViewModel");
                profileViewModel = null;
            }
            profileViewModel.updateNickname(this, obj);
            // Dropping earlier observers first keeps repeated save taps from stacking callbacks,
            // each of which would call applyNickname and finish.
            profileViewModel.getTextLive().removeObservers(this);
            profileViewModel.getTextLive().observe(this, text -> UsActNickname.this.applyNickname(text));
            return;
        }
        AppUtils.showToastRes(R.string.o3);
    }

    /**
     * Title bar action 2 goes through the exit check and action 3 saves; other codes are ignored.
     */
    public final void setupTitleBar() {
        ((UsTitleBar) findCachedView(Ids.titleBar)).setListener((view, i, str) -> {
            switch (i) {
                case 2:
                    confirmExit();
                    break;
                case 3:
                    saveNickname();
                    break;
                default:
                    break;
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findCachedView call below.
        setContentView(R.layout.g5);
        Object activityViewModel = getViewModel(ProfileViewModel.class);
        Intrinsics.checkNotNullExpressionValue(activityViewModel, "getActivityViewModel(UsUserViewModel::class.java)");
        ProfileViewModel profileViewModel = (ProfileViewModel) activityViewModel;
        this.nickNameViewModel = profileViewModel;
        setupTitleBar();
        ((EditText) findCachedView(Ids.nicknameInput)).addTextChangedListener(new TextWatcher() {

            // Hides the clear button when the box is empty (8 is GONE, 0 is VISIBLE) and writes
            // the character count. It also sets the title bar's right text to alpha 0.3 when the
            // box is empty and 1.0 otherwise.
            @Override
            public void afterTextChanged(Editable s) {
                Intrinsics.checkNotNullParameter(s, "s");
                int i = 0;
                boolean z = true;
                ImageView imageView = (ImageView) findCachedView(Ids.clearButton);
                if (s.length() <= 0)
                    z = false;
                if (!z) {
                    i = 8;
                }
                imageView.setVisibility(i);
                ((TextView) findCachedView(Ids.countView)).setText(String.valueOf(s.length()));
                ((UsTitleBar) findCachedView(Ids.titleBar)).getTitle_bar_right_text().setAlpha((((EditText) findCachedView(Ids.nicknameInput)).getText().toString().length() > 0) ? 1.0f : 0.3f);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Intrinsics.checkNotNullParameter(s, "s");
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }
        });
        // Prefilling here, after the watcher is attached, lets the watcher set the counter and
        // button state for the starting text.
        String nickname = getNickname();
        if (nickname != null) {
            ((EditText) findCachedView(Ids.nicknameInput)).setText(nickname);
            // cursor goes to the end, but never past position 15
            ((EditText) findCachedView(Ids.nicknameInput)).setSelection(RangesKt.coerceAtMost(nickname.length(), 15));
        }
        ((ImageView) findCachedView(Ids.clearButton)).setOnClickListener(view -> ((EditText) findCachedView(Ids.nicknameInput)).setText(""));
    }

    public static final class Starter {
        public Starter() {
        }

        /**
         * Starts from the application context, which Android only allows with
         * FLAG_ACTIVITY_NEW_TASK.
         */
        public final void start(String nickname) {
            Intent intent = new Intent(UsApplication.appContext, UsActNickname.class);
            intent.putExtra("us_key_nick_name", nickname).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            UsApplication.appContext.startActivity(intent);
        }

        public Starter(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
