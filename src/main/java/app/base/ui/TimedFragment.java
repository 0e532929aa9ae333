/*
 * Adds time-based reloading to BaseFragment. loadData stamps lastLoadTime. When the fragment
 * becomes visible to the user, loadIfIntervalElapsed calls onPeriodicRefresh if data has been
 * loaded and the interval has passed, and stamps the time again. The view cache is emptied
 * whenever the view is destroyed.
 */
package app.base.ui;

import android.view.View;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class TimedFragment extends BaseFragment {
    public Map<Integer, View> viewCache = new LinkedHashMap<>();
    public long lastLoadTime;

    @Override
    public void loadData() {
        // Subclasses that override loadData must call super so the stamp is recorded, as
        // RefreshListFragment does.
        this.lastLoadTime = System.currentTimeMillis();
    }

    public void clearViewCache() {
        viewCache.clear();
    }

    public void onPeriodicRefresh() {
    }

    // Interval in seconds; -1 disables the periodic refresh
    public abstract int refreshIntervalSeconds();

    public final void loadIfIntervalElapsed() {
        if (refreshIntervalSeconds() == -1) {
            return;
        }
        long currentTime = System.currentTimeMillis();
        // With an interval of 30, the limit is 30000 ms; data loaded at 10000 and shown at 45000
        // gives 35000 ≥ 30000, so the refresh runs.
        if (dataLoaded && currentTime - lastLoadTime >= refreshIntervalSeconds() * 1000) {
            lastLoadTime = currentTime;
            onPeriodicRefresh();
        }
    }

    public void onUserVisibilityChanged(boolean visible) {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            loadIfIntervalElapsed();
        }
    }
}
