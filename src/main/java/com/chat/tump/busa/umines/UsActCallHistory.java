/*
 * Hosts CallRecordFragment in container R.id.iz below a title bar whose action code 2 closes the
 * screen; the ARouter route lets the screen be opened by path.
 */
package com.chat.tump.busa.umines;

import android.os.Bundle;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chat.base.busa.usapp.UsBaseAct;
import com.chat.base.busa.usview.UsTitleBar;
import com.chat.tump.busa.R;

import app.chat.feature.main.ResIds;
import app.profile.CallRecordFragment;

import androidx.fragment.app.FragmentTransaction;

import java.util.LinkedHashMap;
import java.util.Map;

@Route(path = "/CallHistory/ActivityUrl_CallHistory")
public final class UsActCallHistory extends UsBaseAct {

    public static final void onTitleBarClick(UsActCallHistory usActCallHistory, View view, int action, String text) {
        if (action == 2) {
            usActCallHistory.finish();
        }
    }

    /**
     * Views are cached by id. A missing view is not cached and is looked up again on the next
     * call.
     */
    public View findCachedView(int id) {
        Map<Integer, View> map = this.viewCache;
        Integer key = Integer.valueOf(id);
        View view = (View) map.get(key);
        if (view == null) {
            View found = findViewById(id);
            if (found != null) {
                map.put(key, found);
                return found;
            }
            return null;
        }
        return view;
    }

    public final void setupTitleBar() {
        ((UsTitleBar) findCachedView(ResIds.titleBar)).setListener((view, action, text) -> onTitleBarClick(this, view, action, text));
    }

    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ft);
        setupTitleBar();
        // The fragment is added only on a fresh start: after recreation the FragmentManager
        // restores it, and adding it again would stack a second copy. It is tagged with this
        // class's simple name.
        if (savedInstanceState == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.iz, CallRecordFragment.newInstance(), UsActCallHistory.class.getSimpleName());
            transaction.commit();
        }
    }
}
