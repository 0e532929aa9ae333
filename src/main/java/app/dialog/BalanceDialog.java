/*
 * Shows the user's diamond balance alongside a list of diamond packages in a full-screen,
 * non-cancelable dialog. showWithBalance seeds the displayed number. After that, every
 * "us_after_update_user_account_info" bus event redraws it from UserSession. Picking a package
 * opens a PaymentSheet on the stored Activity, and dismiss unsubscribes and clears that Activity.
 */
package app.dialog;

import android.view.ViewGroup;
import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chat.base.busa.usbean.paymsg.UsProductInfo;
import com.chat.base.busa.usbean.paymsg.UsProductInfoVo;
import com.jeremyliao.liveeventbus.LiveEventBus;

import app.router.ColorIds;
import app.router.LayoutIds2;
import app.router.ViewIds;
import app.ui.adapter.DiamondProductAdapter;
import app.payment.UserSession;

import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

public class BalanceDialog extends Dialog {

    public final long balance;
    public Activity activity;
    /**
     * Held as a single instance so the removeObserver call in dismiss matches the observer that
     * was registered.
     */
    private final Observer<Object> accountObserver = this::onAccountUpdated;

    public BalanceDialog(Activity activity, long balance) {
        super(activity, ColorIds.resourceIdC);
        this.activity = activity;
        this.balance = balance;
    }

    /**
     * Redraws the current balance from the session. The event payload is not read.
     */
    private void onAccountUpdated(Object msg) {
        setBalanceText(UserSession.getInstance().getUserInfo().getBalance());
    }

    private void onCloseClick(View view) {
        dismiss();
    }

    public static void showWithBalance(Activity activity, long deficit) {
        if (activity == null || activity.isDestroyed() || activity.isFinishing()) return;
        long currentBalance = UserSession.getInstance().getUserInfo().getBalance();
        // The shown value is the session balance minus deficit, floored at zero. For example, a
        // balance of 50 with a deficit of 80 gives -30, which is shown as 0, while 120 and 80 give
        // 40.
        long remaining = currentBalance - deficit;
        if (remaining <= 0) remaining = 0;
        BalanceDialog dialog = new BalanceDialog(activity, remaining);
        dialog.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        LiveEventBus.get("us_after_update_user_account_info").removeObserver(accountObserver);
        // Cleared after unsubscribing. onProductSelected passes activity to the PaymentSheet, so
        // selection only works while the dialog is open.
        activity = null;
    }

    public void onProductSelected(UsProductInfo product) {
        // Each row's listener lands here with its own UsProductInfo, taken from the UserSession
        // list loaded in onCreate.
        PaymentSheet sheet = PaymentSheet.newInstance();
        sheet.show(activity, product, false);
    }

    public final void setBalanceText(long currentBalance) {
        ((TextView) findViewById(ViewIds.viewIdC0)).setText(String.valueOf(currentBalance));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds2.layoutBalance);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Shows the constructor value first; only a later account event replaces it with the
        // session balance.
        setBalanceText(balance);
        // The cast requires the Activity to be a LifecycleOwner. The observation ends when this
        // dialog closes or with the Activity's lifecycle.
        LiveEventBus.get("us_after_update_user_account_info").observe((LifecycleOwner) activity, accountObserver);

        UsProductInfoVo usProductInfoVo = UserSession.getInstance().getProduct();
        // Each UsProductInfo from getDiamonds becomes one row through DiamondProductAdapter, which
        // is registered for that class on the MultiTypeAdapter.
        List<UsProductInfo> items = usProductInfoVo.getDiamonds();
        MultiTypeAdapter adapter = new MultiTypeAdapter(items);
        DiamondProductAdapter productAdapter = new DiamondProductAdapter();
        productAdapter.setListener(this::onProductSelected);
        adapter.register(UsProductInfo.class, productAdapter);

        RecyclerView rv = findViewById(ViewIds.viewIdLowerC0);
        rv.setLayoutManager(new LinearLayoutManager(activity));
        rv.setAdapter(adapter);

        findViewById(ViewIds.viewIdLowerY).setOnClickListener(this::onCloseClick);
    }

}
