// Stand-in helper (not library API) for Google Play services sign-in: a Task that is already complete.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

final class CompletedTask<T> extends Task<T> {
    private final T result;
    private final Exception failure;

    CompletedTask(T result, Exception failure) {
        this.result = result;
        this.failure = failure;
    }

    @Override
    public <X extends Throwable> T getResult(Class<X> exceptionType) throws X {
        if (failure == null) {
            return result;
        }
        if (exceptionType.isInstance(failure)) {
            throw exceptionType.cast(failure);
        }
        throw new IllegalStateException(failure);
    }

    /** The listener runs on the main looper, as the task is already complete. */
    @Override
    public Task<T> addOnCompleteListener(Activity activity, final OnCompleteListener<T> listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(this));
        return this;
    }
}
