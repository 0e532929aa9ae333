/*
 * Dialog that lists block-reason labels and has an OK button that blocks userId. With a null
 * userId, OK sends no request and only shows a ConfirmDialog whose callback reports success.
 * Otherwise blockUser checks UserInfoCache and sends the request through subscribe. On success it
 * updates the cache, posts the us_black_list_success event and shows a ConfirmDialog that reports
 * success and then closes this dialog. dismiss cancels pending requests and drops successListener.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chat.base.busa.usapi.UsRetrofitUtil;
import com.chat.base.busa.usbean.UsHttpBase;
import com.jeremyliao.liveeventbus.LiveEventBus;

import app.busa.api.ProfileApi;
import app.payment.AppUtils;
import app.payment.UserInfoCache;
import app.router.ColorIds;
import app.router.LayoutIds;
import app.router.LayoutIds2;
import app.router.StringIds;
import app.router.ViewIds;
import app.ui.adapter.TabAdapter;

import io.reactivex.disposables.CompositeDisposable;

import java.util.Arrays;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

public class BlockUserDialog extends Dialog {

    public interface SuccessCallback {
        void success();
    }

    public Long userId;
    public ProfileApi apiService;
    public CompositeDisposable disposables = new CompositeDisposable();
    public SuccessCallback successListener;

    private void onCloseClick(View view) {
        dismiss();
    }

    private void onUnblockClick(Long userId, SuccessCallback successCallback, View view) {
        if (userId == null) {
            // Uses the successCallback parameter rather than the field, so success is still
            // reported after dismiss has nulled successListener.
            new ConfirmDialog(getContext(), () -> onSuccess(successCallback)).show();
        } else {
            blockUser();
        }
    }

    /**
     * Every subscription is added to disposables so that dismiss cancels it. The cast requires
     * observer to be an io.reactivex.disposables.Disposable.
     */
    public <T> void subscribe(io.reactivex.Flowable<T> observable, io.reactivex.subscribers.DisposableSubscriber<T> observer) {
        // At most three attempts in total because of retry(2); results arrive on the main thread.
        observable.subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).retry(2L).subscribeWith(observer);
        io.reactivex.disposables.Disposable disposable = (io.reactivex.disposables.Disposable) observer;
        disposables.add(disposable);
    }

    private void onSuccess(SuccessCallback listener) {
        if (listener != null) {
            listener.success();
        }

        dismiss();
    }

    public BlockUserDialog(Context context, Long userId, SuccessCallback listener) {
        super(context, ColorIds.app_dialog);
        this.userId = userId;
        successListener = listener;
        // Created once per dialog and reused by blockUser.
        apiService = UsRetrofitUtil.getRetrofit().create(ProfileApi.class);

        setContentView(LayoutIds2.dialog_block_user);
        // The labels come from a string array resource. The raw List feeds MultiTypeAdapter, whose
        // String registration below renders each label with TabAdapter.
        List blockReasons = Arrays.asList(getContext().getResources().getStringArray(LayoutIds.us_block_tab_labels));

        RecyclerView recyclerView = (RecyclerView) findViewById(ViewIds.userInfoDialogRecyclerView);

        MultiTypeAdapter adapter = new MultiTypeAdapter(
                blockReasons);//阻止被访问的理由的标签的界面adapter
        // Whenever TabAdapter invokes this callback, the whole list is redrawn.
        adapter.register(String.class, new TabAdapter(() -> adapter.notifyDataSetChanged()));//根据数据类型展示界面
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());//线性布局
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);//垂直
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        findViewById(ViewIds.closeIcon).setOnClickListener(v -> onCloseClick(v));
        // Captures the constructor's userId and listener, not the fields.
        findViewById(ViewIds.okButton).setOnClickListener(v -> onUnblockClick(userId, listener, v));
    }

    /**
     * Synchronized on this dialog. The lock covers only the cache check and the subscribe call,
     * because the response arrives later on the main thread. userId must be non-null, which the OK
     * handler ensures.
     */
    public final synchronized void blockUser() {
        if (UserInfoCache.findBlockedUser(userId.toString())!=null){
            AppUtils.showToast(getContext().getString(StringIds.alreadyBlockedMessage));
            dismiss();
            return;
        }
        subscribe(apiService.updateBlackList(userId, 0),
                new io.reactivex.subscribers.DisposableSubscriber<UsHttpBase<Boolean>>() {
                    @Override
                    public void onNext(UsHttpBase<Boolean> result) {
                        // Late results that arrive after dismiss, or without a context, are
                        // ignored.
                        if (isShowing() && getContext() != null) {
                            if (result.usRespOk()) {
                                UserInfoCache.addBlockedUser(userId);
                                LiveEventBus.get("us_black_list_success").post(userId);
                                new ConfirmDialog(getContext(), () -> {
                                    // Checked for null because dismiss clears the field. success
                                    // must run before the dismiss below, which nulls it.
                                    if (successListener != null) {
                                        successListener.success();
                                    }

                                    dismiss();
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
                        // Reached after the retries fail; acknowledging the message dismisses this
                        // dialog.
                        if (isShowing() && getContext() != null) {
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
            // clear cancels pending requests; nulling successListener stops any later
            // ConfirmDialog callback from reporting success.
            disposables.clear();
        }

        this.successListener = null;
    }
}
