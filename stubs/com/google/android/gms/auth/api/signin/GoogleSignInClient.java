// Stand-in for Google Play services' com.google.android.gms.auth.api.signin.GoogleSignInClient (sign-in is not rebuilt here).
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.tasks.Task;

public class GoogleSignInClient {
    GoogleSignInClient() {
    }

    /** A plain Intent with no target; the result a test returns for it decides the sign-in. */
    public Intent getSignInIntent() {
        return new Intent();
    }

    /** Forgets the signed-in account; the task is complete at once. */
    public Task<Void> signOut() {
        GoogleSignIn.signOutAccount();
        return new CompletedTask<>(null, null);
    }

    /** Same as signOut here. */
    public Task<Void> revokeAccess() {
        GoogleSignIn.signOutAccount();
        return new CompletedTask<>(null, null);
    }
}
