/*
 * Shows a hint dialog to users who hold at least 60 but have never spent anything, with the number
 * 60 highlighted inside the localized message. It can only be closed through its close button.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.TextView;

import app.router.ViewIds;
import app.router.LayoutIds2;
import app.router.StringIds;
import app.router.ColorIds;
import app.payment.UserSession;

public class BonusHintDialog extends Dialog {

    public BonusHintDialog(Context context) {
        super(context, ColorIds.resourceIdC);
    }

    private void onCloseClick(View view) {
        dismiss();
    }

    // Only for users who have not spent anything yet and hold at least 60
    public static void showIfEligible(Context context) {
        // For example, a balance of 59 or any non-zero total cost returns without showing
        // anything.
        if (UserSession.getInstance().getUserInfo().getTotalCost() != 0 || UserSession.getInstance().getUserInfo().getBalance() < 60)
            return;
        BonusHintDialog hintDialog = new BonusHintDialog(context);
        hintDialog.show();
    }

    public final void bindCloseButton() {
        findViewById(ViewIds.viewIdLowerG).setOnClickListener(this::onCloseClick);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds2.layoutBonusHint);
        TextView tvMessage = findViewById(ViewIds.viewIdLowerC1);
        String text = getContext().getString(StringIds.bonusHintText, "60");
        // The span covers the first occurrence of "60" in the formatted text. For "Get 60 now"
        // that is index 4, so endIndex is 6.
        int startIndex = text.indexOf("60");
        SpannableString spannable = new SpannableString(text);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#05FFDB"));
        int endIndex = startIndex + 2;
        // Both spans share the same two-character range, tinting the number and drawing it at 1.5
        // times the text size.
        spannable.setSpan(colorSpan, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannable.setSpan(new RelativeSizeSpan(1.5f), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        tvMessage.setText(spannable);
        bindCloseButton();
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

}
