/*
 * Announces a reward from an official message in a non-cancelable dialog. onCreate looks up the
 * message's product in the session's diamond or VIP list according to the message type, sets the
 * title from that product and shows the bonus with its digits highlighted; a single button closes
 * it.
 */
package app.dialog2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chat.base.busa.usapp.UsApplication;
import com.chat.base.busa.usbean.common.UsOfficialMessage;
import com.chat.base.busa.usbean.paymsg.UsProductInfo;
import com.chat.base.busa.usbean.paymsg.UsProductInfoVo;
import com.chat.tump.busa.R;

import app.payment.UserSession;

import java.util.List;

public class RewardDialog extends Dialog {
    public TextView titleView;
    public TextView bonusView;
    public TextView footerView;
    public UsOfficialMessage message;

    public RewardDialog(Context context, UsOfficialMessage message) {
        super(context, R.style.gu);
        this.message = message;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.j7);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        titleView = findViewById(R.id.a43);
        footerView = findViewById(R.id.a6d);
        bonusView = findViewById(R.id.a6e);

        UsProductInfoVo vo = UserSession.getInstance().getProduct();
        List<UsProductInfo> list1 = vo.getDiamonds();
        List<UsProductInfo> list2 = vo.getVipMembers();
        // Type 0 searches diamond products, type 1 VIP products; any other type, or an id with no
        // match, leaves the title and bonus line as laid out.
        if (message.getType() == 0) {
            // The loop does not stop at the first match, so with duplicate ids the last matching
            // product sets the text.
            for (int i=0; i<list1.size(); i++) {
                String productId = message.getProductId();
                if (productId.equals(list1.get(i).getProductId())) {
                    UsProductInfo product = list1.get(i);
                    // For a product with 100 diamonds and a bonus of 20 the title reads 100+20.
                    String text = product.getDiamond() + "+" + message.getBonus();
                    titleView.setText(text);
                    highlightBonus(message.getBonus());
                }
            }
        } else if (message.getType() == 1) {
            for (int i=0; i<list2.size(); i++) {
                String productId = message.getProductId();
                if (productId.equals(list2.get(i).getProductId())) {
                    UsProductInfo product = list2.get(i);
                    titleView.setText(product.getShortTitle());
                    highlightBonus(message.getBonus());
                }
            }
        }
        footerView.setText(UsApplication.appContext.getString(R.string.mk, ""));
        footerView.requestLayout();
        findViewById(R.id.go).setOnClickListener(this::onCloseClicked);
    }

    /**
     * Formats the bonus into the R.string.l5 template, then colors and enlarges the bonus digits
     * to 1.1 times the surrounding size.
     */
    public final void highlightBonus(int bonus) {
        String bonusString = String.valueOf(bonus);
        String template = UsApplication.appContext.getString(R.string.l5, bonusString);
        // indexOf takes the first appearance of the digits; for bonus 20 both spans cover the two
        // characters starting there.
        int index = template.indexOf(bonusString);
        SpannableString ss = new SpannableString(template);
        // EXCLUSIVE_INCLUSIVE means text inserted right after the digits would also take the
        // style, but not text inserted before.
        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFFFF")),
                index,
                index + bonusString.length(),
                SpannableString.SPAN_EXCLUSIVE_INCLUSIVE
        );
        ss.setSpan(new RelativeSizeSpan(1.1f),
                index,
                index + bonusString.length(),
                SpannableString.SPAN_EXCLUSIVE_INCLUSIVE
        );
        bonusView.setText(ss);
        bonusView.requestLayout();
    }

    private void onCloseClicked(View view) {
        dismiss();
    }

    public static void show(Activity activity, UsOfficialMessage message) {
        new RewardDialog(activity, message).show();
    }
}
