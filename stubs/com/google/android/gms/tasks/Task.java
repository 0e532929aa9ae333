// Stand-in for Google Play services' com.google.android.gms.tasks.Task (sign-in is not rebuilt here): only the members the project calls.
package com.google.android.gms.tasks;

import android.app.Activity;

public abstract class Task<TResult> {
    /** The result, or the task's failure when it is of exceptionType. */
    public abstract <X extends Throwable> TResult getResult(Class<X> exceptionType) throws X;

    public abstract Task<TResult> addOnCompleteListener(Activity activity, OnCompleteListener<TResult> listener);
}
