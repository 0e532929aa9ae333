/*
 * Base activity that collects every Rx subscription its helpers start in one CompositeDisposable
 * and disposes it in onDestroy. Delayed closes, delayed replies and requests therefore stop with
 * the activity. It also creates its ViewModelProvider lazily on first use. Back and the toolbar
 * home button pop the fragment back stack before the activity finishes.
 */
package com.chat.base.busa.usapp;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.chat.message.MessageDispatcher;
import app.chat.message.StatusBarUtil;

import com.chat.base.busa.usbean.msg.UsMessageExtraResponse;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subscribers.DisposableSubscriber;

import java.util.Random;
import java.util.concurrent.TimeUnit;

public abstract class UsBaseAct extends AppCompatActivity {

    public ViewModelProvider viewModelProvider = null;
    public CompositeDisposable disposables = new CompositeDisposable();

    private void finishActivity(Long tick) throws Exception {
        finish();
    }

    public void closePage() {
        // Waits 502 ms, then calls finish on the main thread; if the activity is destroyed first,
        // disposal cancels the timer.
        Disposable disposable = Flowable.timer(502, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(tick -> finishActivity(tick));
        disposables.add(disposable);
    }

    public void scheduleAnswer(UsMessageExtraResponse messageExtraResponse) {
        // nextInt(5) returns 0 to 4, so the reply is sent after 10 to 14 seconds.
        Disposable disposable1 = Flowable.timer(new Random().nextInt(5) + 10, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(tick -> {
                    MessageDispatcher.sendTextMessage(messageExtraResponse.getUid(),
                            messageExtraResponse.getAnswer());
                });
        disposables.add(disposable1);
    }

    public <T extends ViewModel> T getViewModel(Class<T> clazz) {
        if (viewModelProvider == null) {
            viewModelProvider = new ViewModelProvider(this,
                    ViewModelProvider.AndroidViewModelFactory.getInstance(getApplication()));
        }
        return viewModelProvider.get(clazz);
    }

    /**
     * retry(2) resubscribes the whole chain after an error, including the io subscription, for at
     * most three attempts. Only the third failure reaches the subscriber's onError.
     */
    public <T> void subscribeWithRetry(Flowable<T> flowable, DisposableSubscriber<T> subscriber) {
        Disposable d = flowable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .retry(2)
                .subscribeWith(subscriber);
        disposables.add(d);
    }

    @Override
    public void onBackPressed() {
        // With no fragment entries, Back behaves normally; otherwise only the top fragment is
        // popped and the activity stays.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            super.onBackPressed();
            return;
        }
        getSupportFragmentManager().popBackStackImmediate();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Once disposed, the composite disposes anything added later at once, so helpers called
        // after destroy do nothing.
        disposables.dispose();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setLightMode(this);
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
