/*
 * Shows the policy agreement dialog at most once per process and records acceptance in MatchPrefs
 * when the agree button is tapped.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.chat.base.busa.sscode.DragListView;
import com.chat.base.busa.sscode.MaskImageView;

import app.router.ColorIds;
import app.router.LayoutIds2;
import app.router.ViewIds;
import app.chat.message.MatchPrefs;

public class PolicyDialog extends Dialog {

    public static boolean policyShown = true;
    public int mode;

    public PolicyDialog(Context context) {
        super(context, ColorIds.resourceIdC);

        // With mode 1 the 958 check in onCreate fails, so initViews runs only if setMode(958) is
        // called before show.
        this.mode = 1;
    }

    private void onAgreeClick(View view) {
        // Any non-zero value marks the policy as accepted
        MatchPrefs.putLong(getContext(), "us_dialog_policy_read_and_agree", 666L);
        dismiss();
    }

    // Shown at most once per process, and only while the policy has not been accepted
    public static void showPolicyIfNeeded(Context context) {
        if (!policyShown) return;
        // The flag is cleared before the stored value is checked, so later calls in the same
        // process return early even when the policy was never accepted.
        policyShown = false;
        boolean isPolicy = MatchPrefs.getLong(context, "us_dialog_policy_read_and_agree") != 0;
        if (isPolicy) return;
        PolicyDialog dialog = new PolicyDialog(context);
        dialog.show();
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public final void initViews() {
        // Changes mode to 45, so a later getMode call no longer returns 958.
        setMode(45);
        new MaskImageView(getContext()).getMaskColor();
        new DragListView(getContext()).reset();
    }

    public final void bindListeners() {
        findViewById(ViewIds.viewIdLowerS0).setOnClickListener(this::onAgreeClick);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds2.layoutPolicy);
        bindListeners();
        setCanceledOnTouchOutside(true);
        if (getMode() == 958) {
            initViews();
        }
    }

}
