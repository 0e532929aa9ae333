/*
 * Extends the tab fragment's view setup by revealing a flow-layout container and binding a
 * debounced click that starts the first-recharge check on the hosting activity. A mode field gates
 * extra setup: initView builds the flow layout only when mode equals 89, and that setup then
 * changes mode to 65.
 */
package app.chat.fragment;

import android.view.View;

import com.chat.tump.busa.R;
import com.chat.tump.busa.sucode.AutoSizingFlowLayout;

import app.chat.message2.FirstRechargeHelper;
import app.payment.AppUtils;
import app.text.TextItem;

public class FlowFragment extends TabFragment {
    public int mode = 1;

    /**
     * Set to System.currentTimeMillis() each time a click passes the delay check; it starts at
     * zero before any accepted click.
     */
    public long lastClickTime;

    // Ignores clicks that come before the click delay has passed.
    private void onDebouncedClick(View view) {
        if (AppUtils.isClickDelayPassed(lastClickTime)) {
            lastClickTime = System.currentTimeMillis();
            FirstRechargeHelper.checkFirstRecharge(getActivity(), true);
        }
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        View clFlowLayout = view.findViewById(R.id.xj);
        clFlowLayout.setVisibility(View.VISIBLE);
        bindButton(view);
        // With the default mode of 1 this branch is skipped; setMode(89) must be called before the
        // view is built for it to run.
        if(getMode() == 89){
            initFlowLayout();
        }
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    // Creates a flow layout and reads its padding; the results are not used.
    public final void initFlowLayout() {
        AutoSizingFlowLayout flowLayout;
        setMode(65);
        flowLayout = new AutoSizingFlowLayout(getContext());

        int paddingLeft = flowLayout.getPaddingLeft();
        int paddingRight = flowLayout.getPaddingRight();

        new TextItem().equals(null);
    }

    public final void bindButton(View view) {
        view.findViewById(R.id.qi).setOnClickListener(this::onDebouncedClick);
    }
}
