/*
 * Bottom-sheet dialog that blocks one user, plus static helpers built on a process-wide snapshot
 * of blocked users. refreshBlockedUsers copies that snapshot from UserInfoCache at most once per
 * 2000 ms. filterFeeds, filterUsers and checkStatus refresh it before matching uids with
 * isBlocked. The block button's request goes through subscribe; on success the user is added to
 * UserInfoCache, userId is posted on the us_black_list_success event, and a ConfirmDialog leads to
 * onDone. dismiss cancels pending requests and drops the listener, so late results and callbacks
 * do nothing.
 */
package app.dialog;

import android.content.Context;
import android.view.View;

import com.chat.base.busa.usapi.UsRetrofitUtil;
import com.chat.base.busa.usbean.UsHttpBase;
import com.chat.base.busa.usbean.home.UsUserShow;
import com.chat.base.busa.usbean.other.UsFeedBean;
import com.chat.base.busa.usbean.user.UsViolationUserInfo;
import com.jeremyliao.liveeventbus.LiveEventBus;

import app.router.LayoutIds2;
import app.router.StringIds;
import app.router.ViewIds;
import app.busa.api.ProfileApi;
import app.payment.AppUtils;
import app.payment.UserInfoCache;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class BlacklistDialog extends com.google.android.material.bottomsheet.BottomSheetDialog {

    public interface BlacklistActions {
        void onConfirm();

        void onCancel();

        void onDone();
    }

    public interface BlacklistCallback {
        void onCancel();

        void onConfirm();
    }

    /**
     * Shared by every instance and helper; only refreshBlockedUsers rewrites it, by clearing it
     * and refilling it from UserInfoCache.
     */
    public static final List<UsViolationUserInfo> blockedUsers = new ArrayList<>();
    /**
     * Wall-clock milliseconds of the last copy; starting at 0 means the first refresh always runs.
     */
    public static double lastRefreshTime = 0.0;
    public io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
    public BlacklistActions actionListener;
    /**
     * May be null, in which case the constructor hides the block button.
     */
    public Long userId;

    /**
     * Synchronized on the class, so one refresh's clear and addAll cannot interleave with
     * another's. Example: with the last copy at 10000 ms, a call at 11500 ms sees 1500, which is
     * not over 2000, and keeps the old list; a call at 12001 ms copies again. Users added to
     * UserInfoCache inside that window appear only after a later refresh.
     */
    public static synchronized void refreshBlockedUsers() {
        double now = System.currentTimeMillis();
        if (now - lastRefreshTime > 2000.0) {
            blockedUsers.clear();
            blockedUsers.addAll(UserInfoCache.getBlockedUsers());
            lastRefreshTime = now;
        }
    }

    /**
     * Shows the dialog and maps its buttons. Confirm reports onCancel. Cancel opens
     * BlockUserDialog and reports onConfirm only when that dialog succeeds. Done refreshes the
     * snapshot and reports onConfirm. callback may be null.
     */
    public static BlacklistDialog showBlacklistDialog(Context context, Long userId, boolean showConfirm, BlacklistCallback callback) {
        final BlacklistDialog dialog;
        dialog = new BlacklistDialog(context, userId, showConfirm);
        dialog.setActionListener(new BlacklistActions() {

            public void onConfirm() {
                if (callback != null) {
                    callback.onCancel();
                }
                dialog.dismiss();
            }

            public void onCancel() {
                // The follow-up BlockUserDialog outlives this one: its success callback refreshes
                // the snapshot and reports onConfirm after this dialog has already been dismissed.
                new BlockUserDialog(context, userId, () -> {
                    refreshBlockedUsers();
                    if (callback != null) {
                        callback.onConfirm();
                    }
                }).show();
                dialog.dismiss();
            }

            @Override
            public void onDone() {
                refreshBlockedUsers();
                if (callback != null) {
                    callback.onConfirm();
                }
                dialog.dismiss();
            }

        });

        dialog.show();
        return dialog;
    }

    public static void showBlockConfirm(Context context, Long userId, MessageDialog.Callback callback) {
        UsViolationUserInfo userInfo;
        // The message is shown only when userId is already in UserInfoCache's blocked list;
        // otherwise nothing appears and callback never runs. In the blocked case callback must be
        // non-null, because the message callback calls it directly.
        userInfo = UserInfoCache.findBlockedUser(String.valueOf(userId));
        if (userInfo != null) {
            MessageDialog.showMessage(context, buildConfirmMessage(context), () -> callback.onClick());
        }

    }

    public static String buildConfirmMessage(Context context) {
        return context.getString(StringIds.blockConfirmTitle) + "\n" + context.getString(StringIds.blockConfirmContent);
    }

    public static List<UsFeedBean> filterFeeds(List<UsFeedBean> sources) {
        List<UsFeedBean> results;
        refreshBlockedUsers();
        // When either list is empty, the input list itself is returned rather than a copy.
        // Otherwise a new list keeps the source order. Example: uids [1, 2, 3] with 2 blocked
        // gives [1, 3].
        if (!AppUtils.isListEmpty(blockedUsers) && !AppUtils.isListEmpty(sources)) {
            results = new ArrayList<>();
            UsFeedBean feed;
            int size = sources.size();

            for (int i = 0; i < size; ++i) {
                feed = sources.get(i);
                if (!isBlocked(feed.getUid())) {
                    results.add(feed);
                }
            }

            return results;
        } else {
            return sources;
        }
    }

    public static List<UsUserShow> filterUsers(List<UsUserShow> sources) {
        List<UsUserShow> results;
        refreshBlockedUsers();
        // Same rule as filterFeeds: the input comes back as-is when either list is empty;
        // otherwise a new filtered list is built.
        if (!AppUtils.isListEmpty(blockedUsers) && !AppUtils.isListEmpty(sources)) {
            results = new ArrayList<>();
            UsUserShow user;
            int size = sources.size();

            for (int i = 0; i < size; ++i) {
                user = sources.get(i);
                if (!isBlocked(user.getUid())) {
                    results.add(user);
                }
            }

            return results;
        } else {
            return sources;
        }
    }

    /**
     * Runs onBlocked when userId is on the blacklist, after refreshing the snapshot (the chat
     * closes itself this way when its user was blocked from another screen).
     */
    public static void checkStatus(Context context, Long userId, Runnable onBlocked) {
        refreshBlockedUsers();
        if (isBlocked(userId)) {
            onBlocked.run();
        }
    }

    public static boolean isBlocked(Long userId) {
        UsViolationUserInfo blocked;
        // Linear scan of the current snapshot with no refresh, which is why filterFeeds,
        // filterUsers and checkStatus refresh before calling it.
        int size = blockedUsers.size();

        for (int i = 0; i < size; ++i) {
            blocked = blockedUsers.get(i);
            // The Long is compared as its decimal string with each stored uid; a null userId
            // becomes the text null.
            if (blocked.getUid().equals(String.valueOf(userId))) {
                return true;
            }
        }

        return false;
    }

    public BlacklistDialog(Context context, Long userId, boolean showConfirm) {
        super(context);
        setContentView(LayoutIds2.dialog_blacklist);

        this.userId = userId;
        if (userId == null) {
            findViewById(ViewIds.blockButton).setVisibility(View.GONE);
        }
        findViewById(ViewIds.confirmButton).setVisibility(showConfirm ? View.VISIBLE : View.GONE);

        // Confirm and cancel forward to actionListener, which must be set before a tap and is
        // nulled by dismiss. Block runs blockUser in place, and close only dismisses.
        findViewById(ViewIds.confirmButton).setOnClickListener(v -> onConfirmClick(v));
        findViewById(ViewIds.cancelButton).setOnClickListener(v -> this.onCancelClick(v));
        findViewById(ViewIds.blockButton).setOnClickListener(v -> this.onBlockClick(v));
        findViewById(ViewIds.closeButton).setOnClickListener(v -> this.onCloseClick(v));
    }

    private void onConfirmClick(View view) {
        actionListener.onConfirm();
    }

    private void onCancelClick(View view) {
        actionListener.onCancel();
    }

    public final void onCloseClick(View view) {
        dismiss();
    }

    private void onBlockClick(View view) {
        blockUser();
    }

    public void setActionListener(BlacklistActions listener) {
        actionListener = listener;
    }

    public final void blockUser() {
        // userId must be non-null here, which holds because a null userId hides the block button.
        // An already-blocked user gets a toast and the dialog closes without sending a request.
        if (UserInfoCache.findBlockedUser(userId.toString()) != null) {
            AppUtils.showToast(getContext().getString(StringIds.alreadyBlockedMessage));
            dismiss();
            return;
        }
        subscribe(UsRetrofitUtil.getRetrofit().create(ProfileApi.class).updateBlackList(userId, 0),
                new io.reactivex.subscribers.DisposableSubscriber<UsHttpBase<Boolean>>() {
                    @Override
                    public void onNext(UsHttpBase<Boolean> result) {
                        // Results that arrive after dismiss, or without a context, are dropped.
                        if (isShowing() && getContext() != null) {
                            if (result.usRespOk()) {
                                // The cache is updated before the event is posted, so listeners of
                                // us_black_list_success already find the user blocked in
                                // UserInfoCache.
                                UserInfoCache.addBlockedUser(userId);
                                LiveEventBus.get("us_black_list_success").post(userId);
                                new ConfirmDialog(getContext(), () -> {
                                    if (actionListener != null) {
                                        actionListener.onDone();
                                    }
                                }).show();
                            } else {
                                MessageDialog.showMessageResWithCallback(getContext(), StringIds.blockFailedMessage, () -> {
                                    dismiss();
                                });
                            }
                        }

                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (isShowing() && getContext() != null) {
                            // Reached once retry has used its two extra attempts; acknowledging
                            // the failure message dismisses this dialog.
                            MessageDialog.showMessageResWithCallback(getContext(), StringIds.blockFailedMessage, () -> {
                                dismiss();
                            });
                        }

                    }
                });
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (disposables != null) {
            disposables.clear();
        }
        actionListener = null;
    }

    /**
     * Every subscription is added to disposables so that dismiss can cancel it. The cast requires
     * observer to also be an io.reactivex.disposables.Disposable.
     */
    public <T> void subscribe(io.reactivex.Flowable<T> observable, io.reactivex.subscribers.DisposableSubscriber<T> observer) {
        // retry(2) resubscribes up to twice on error, so the request is tried at most three times
        // before onError. Results are delivered on the main thread, where the dialog can be
        // touched.
        observable.subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).retry(2L).subscribeWith(observer);
        io.reactivex.disposables.Disposable disposable = (io.reactivex.disposables.Disposable) observer;
        disposables.add(disposable);
    }
}
