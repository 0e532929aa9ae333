/*
 * Extends the tab fragment's view setup by revealing one extra view and making a second view open
 * the call history screen through the router.
 */
package app.chat.fragment;

import android.view.View;

import com.chat.tump.busa.R;

import app.router.ActivityRouter;

public class ButtonFragment extends TabFragment {

    @Override
    public void initView(View view) {
        super.initView(view);
        view.findViewById(R.id.hb).setVisibility(View.VISIBLE);
        bindAction(view);
    }

    public final void bindAction(View view) {
        view.findViewById(R.id.on).setOnClickListener(v -> ActivityRouter.instance.openCallHistory());
    }
}
