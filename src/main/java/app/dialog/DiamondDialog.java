/*
 * Offers three diamond packages picked from UserSession's product list and lets the user choose
 * one and pay through a PaymentSheet. onCreate sets the layout and title, then runs the three
 * bindings, since each looks up views that only exist after setContentView. The three selection
 * flags act as a single choice. bindProducts preselects the second package, and each container
 * click sets its own flag and clears the other two. onBuyClick then opens the sheet for whichever
 * flag is set. dismiss clears the Activity and callback, so neither is available once the dialog
 * closes.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.chat.base.busa.usbean.paymsg.UsProductInfo;

import app.router.ColorRes;
import app.router.ViewIds;
import app.router.LayoutIds2;
import app.router.StringIds;
import app.router.ColorIds;
import app.payment.AppUtils;
import app.payment.UserSession;

import java.util.List;

public class DiamondDialog extends Dialog {

    public Activity activity;
    /**
     * Run only by the close button through onConfirmClick. Buying, touching outside or pressing
     * back closes the dialog without running it.
     */
    public MessageDialog.Callback callback;
    public UsProductInfo firstProduct;
    public UsProductInfo secondProduct;
    public UsProductInfo thirdProduct;
    public final int titleResId;
    /**
     * At most one of the three flags is true once bindProducts has run; none is true before that.
     */
    public boolean firstSelected = false;
    public boolean secondSelected = false;
    public boolean thirdSelected = false;

    public DiamondDialog(Activity activity, int titleResId, MessageDialog.Callback callback) {
        super(activity, ColorIds.resourceIdC);
        this.titleResId = titleResId;
        this.activity = activity;
        this.callback = callback;
    }

    private void onConfirmClick(View view) {
        // Runs the callback before dismiss, because dismiss sets callback to null.
        if (callback != null) {
            callback.onClick();
        }
        dismiss();
    }

    private void selectFirst(View firstCheck, View secondCheck, View thirdCheck,
                             ConstraintLayout firstContainer, ConstraintLayout secondContainer, ConstraintLayout thirdContainer, View clickedView) {
        // Each select method sets its own flag and clears the other two. It shows only its own
        // check mark and gives only its own container the selected background, keeping the flags
        // and the visuals in step.
        firstSelected = true;
        secondSelected = false;
        thirdSelected = false;
        firstCheck.setVisibility(View.VISIBLE);
        secondCheck.setVisibility(View.INVISIBLE);
        thirdCheck.setVisibility(View.INVISIBLE);
        firstContainer.setBackgroundResource(ColorRes.backgroundSelected);
        secondContainer.setBackgroundResource(ColorRes.backgroundNormal);
        thirdContainer.setBackgroundResource(ColorRes.backgroundNormal);
    }

    private void selectSecond(View secondCheck, View firstCheck, View thirdCheck,
                              ConstraintLayout secondContainer, ConstraintLayout firstContainer, ConstraintLayout thirdContainer, View clickedView) {
        secondSelected = true;
        firstSelected = false;
        thirdSelected = false;
        secondCheck.setVisibility(View.VISIBLE);
        firstCheck.setVisibility(View.INVISIBLE);
        thirdCheck.setVisibility(View.INVISIBLE);
        secondContainer.setBackgroundResource(ColorRes.backgroundSelected);
        firstContainer.setBackgroundResource(ColorRes.backgroundNormal);
        thirdContainer.setBackgroundResource(ColorRes.backgroundNormal);
    }

    private void selectThird(View thirdCheck, View firstCheck, View secondCheck,
                             ConstraintLayout thirdContainer, ConstraintLayout firstContainer, ConstraintLayout secondContainer, View clickedView) {
        thirdSelected = true;
        firstSelected = false;
        secondSelected = false;
        thirdCheck.setVisibility(View.VISIBLE);
        firstCheck.setVisibility(View.INVISIBLE);
        secondCheck.setVisibility(View.INVISIBLE);
        thirdContainer.setBackgroundResource(ColorRes.backgroundSelected);
        firstContainer.setBackgroundResource(ColorRes.backgroundNormal);
        secondContainer.setBackgroundResource(ColorRes.backgroundNormal);
    }

    private void onBuyClick(View view) {
        PaymentSheet sheet;
        // Flags are tested in the order first, second, third. With none set, a toast asks for a
        // choice and the dialog stays open.
        if (firstSelected) {
            sheet = PaymentSheet.newInstance();
            sheet.show(activity, firstProduct, false);
        } else if (secondSelected) {
            sheet = PaymentSheet.newInstance();
            sheet.show(activity, secondProduct, false);
        } else if (thirdSelected) {
            sheet = PaymentSheet.newInstance();
            sheet.show(activity, thirdProduct, false);
        } else {
            AppUtils.showToastRes(StringIds.selectProductToast);
            return;
        }
        // PaymentSheet has already received the Activity at this point. Moving this dismiss above
        // show would pass a null Activity.
        dismiss();
    }

    public static void showIfAlive(Activity activity, int titleResId, MessageDialog.Callback callback) {
        // Guards against a finishing or destroyed Activity; showDialog skips that check.
        if (activity.isDestroyed() || activity.isFinishing()) return;
        showDialog(activity, titleResId, callback);
    }

    public static void showDialog(Activity activity, int titleResId, MessageDialog.Callback callback) {
        DiamondDialog dialog = new DiamondDialog(activity, titleResId, callback);
        dialog.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Both references are dropped on every close, including a touch outside.
        activity = null;
        callback = null;
    }

    public final void bindCloseButton() {
        findViewById(ViewIds.viewIdLowerY).setOnClickListener(this::onConfirmClick);
    }

    public final void bindProducts() {
        // Precondition: the list must have at least 7 entries in the "ar" region and 5 elsewhere,
        // or the get calls throw IndexOutOfBoundsException.
        List<UsProductInfo> products = UserSession.getInstance().getProduct().getDiamonds();
        int thirdIndex;

        // The "ar" region offers a different set of packages
        if (TextUtils.equals(UserSession.getInstance().getCountryInfo().getRegion(), "ar")) {
            // In "ar" the packages are entries 1, 5 and 6; elsewhere they are entries 0, 1 and 4.
            firstProduct = products.get(1);
            secondProduct = products.get(5);
            thirdIndex = 6;
        } else {
            firstProduct = products.get(0);
            secondProduct = products.get(1);
            thirdIndex = 4;
        }
        thirdProduct = products.get(thirdIndex);

        // The symbol comes from the first product's currency and is reused for all three fallback
        // prices.
        String currencySymbol = AppUtils.getCurrencySymbol(firstProduct.getCurrency());
        String firstPrice = AppUtils.formatPrice(firstProduct.getCurrentPrice());
        String secondPrice = AppUtils.formatPrice(secondProduct.getCurrentPrice());
        String thirdPrice = AppUtils.formatPrice(thirdProduct.getCurrentPrice());
        // Each price label shows the product's local price when it is non-empty. Otherwise
        // String.format joins the symbol and the formatted current price with one space.
        String firstLocalPrice = firstProduct.getLocalPrice();
        String secondLocalPrice = secondProduct.getLocalPrice();
        String thirdLocalPrice = thirdProduct.getLocalPrice();

        ((TextView) findViewById(ViewIds.viewIdLowerE1)).setText(String.valueOf(firstProduct.getDiamond()));
        ((TextView) findViewById(ViewIds.viewIdX0)).setText("+" + firstProduct.getBonus());
        ((TextView) findViewById(ViewIds.viewIdP0)).setText(TextUtils.isEmpty(firstLocalPrice) ? String.format("%s %s", currencySymbol, firstPrice) : firstLocalPrice);

        ((TextView) findViewById(ViewIds.viewIdLowerF1)).setText(String.valueOf(secondProduct.getDiamond()));
        ((TextView) findViewById(ViewIds.viewIdY0)).setText("+" + secondProduct.getBonus());
        ((TextView) findViewById(ViewIds.viewIdQ0)).setText(TextUtils.isEmpty(secondLocalPrice) ? String.format("%s %s", currencySymbol, secondPrice) : secondLocalPrice);

        ((TextView) findViewById(ViewIds.viewIdLowerG1)).setText(String.valueOf(thirdProduct.getDiamond()));
        ((TextView) findViewById(ViewIds.viewIdZ0)).setText("+" + thirdProduct.getBonus());
        ((TextView) findViewById(ViewIds.viewIdR0)).setText(TextUtils.isEmpty(thirdLocalPrice) ? String.format("%s %s", currencySymbol, thirdPrice) : thirdLocalPrice);

        ConstraintLayout container1 = findViewById(ViewIds.viewIdQ);
        ConstraintLayout container2 = findViewById(ViewIds.viewIdR);
        ConstraintLayout container3 = findViewById(ViewIds.viewIdS);
        View check1 = findViewById(ViewIds.viewIdLowerR1);
        View check2 = findViewById(ViewIds.viewIdLowerS1);
        View check3 = findViewById(ViewIds.viewIdLowerT1);

        // The second package is preselected
        container2.setBackgroundResource(ColorRes.backgroundSelected);
        secondSelected = true;
        check2.setVisibility(View.VISIBLE);

        // Each lambda passes its own check mark and container first, matching the parameter order
        // of its select method.
        container1.setOnClickListener(v -> selectFirst(check1, check2, check3, container1, container2, container3, v));
        container2.setOnClickListener(v -> selectSecond(check2, check1, check3, container2, container1, container3, v));
        container3.setOnClickListener(v -> selectThird(check3, check1, check2, container3, container1, container2, v));
    }

    public final void bindBuyButton() {
        ((TextView) findViewById(ViewIds.viewIdS0)).setOnClickListener(this::onBuyClick);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds2.layoutDiamond);
        ((TextView) findViewById(ViewIds.viewIdB0)).setText(titleResId);
        bindCloseButton();
        bindProducts();
        bindBuyButton();
        ((TextView) findViewById(ViewIds.viewIdLowerB1)).setText("60");
        // Centers the window; a touch outside closes it through dismiss.
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        window.setAttributes(layoutParams);
        setCanceledOnTouchOutside(true);
    }

}
