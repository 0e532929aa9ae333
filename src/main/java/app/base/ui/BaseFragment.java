/*
 * Base fragment that inflates the layout a subclass names, passes the root view to initView, and
 * runs loadData once for each view lifetime. onViewCreated marks the fragment visible and calls
 * loadDataIfVisible, which loads only while visible and not yet loaded. onDestroyView resets both
 * flags and clears the shared disposable set, so a recreated view loads again and old requests
 * stop. Network flows go through subscribeRequest, which adds each subscriber to that set.
 * getViewModel builds one provider scoped to this fragment on first use.
 */
package app.base.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public abstract class BaseFragment extends Fragment {
    /**
     * Holds every subscriber added by subscribeRequest; clear() disposes them but leaves the set
     * usable for the next view.
     */
    public CompositeDisposable disposables = new CompositeDisposable();
    public boolean dataLoaded;
    public volatile boolean visible;
    public ViewModelProvider viewModelProvider = null;

    public abstract void initView(View rootView);

    public abstract void loadData();

    // Loads data once, after the view has been created
    public void loadDataIfVisible() {
        if (this.visible && !this.dataLoaded) {
            loadData();
            // The flag is set only after loadData returns, so a loadData that throws leaves it
            // false and a later call tries again.
            this.dataLoaded = true;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(layoutId(), container, false);
        initView(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Resetting these lets loadDataIfVisible call loadData again when the view is recreated.
        this.dataLoaded = false;
        this.visible = false;
        CompositeDisposable disposables = this.disposables;
        if (disposables != null) {
            disposables.clear();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.visible = true;
        loadDataIfVisible();
    }

    public abstract int layoutId();

    public <T> void subscribeRequest(io.reactivex.Flowable<T> requestFlow, io.reactivex.subscribers.DisposableSubscriber<T> observer) {
        // The upstream is resubscribed up to two more times on error, so one request can be sent
        // three times before onError reaches the observer.
        requestFlow
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .retry(2L)
                .subscribeWith(observer);
        // Registering the observer ties its lifetime to the view: onDestroyView disposes it along
        // with the rest of the set.
        disposables.add(observer);
    }

    public <T extends ViewModel> T getViewModel(Class<T> modelClass) {
        if (viewModelProvider == null) {
            // getActivity() must be non-null here, so call only while attached; the cached
            // provider returns the same instance per class for this fragment.
            viewModelProvider = new ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory.getInstance(getActivity().getApplication()));
        }
        return viewModelProvider.get(modelClass);
    }
}
