// Stand-in for Google Play services' com.google.android.gms.auth.api.signin.GoogleSignIn (sign-in is not rebuilt here): a test sets the account a sign-in yields.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

/**
 * No account chooser. getSignedInAccountFromIntent ignores the intent and yields the account set
 * by setTestAccount, which then is the last signed-in account until signOut or revokeAccess; with
 * no account set, its task fails with ApiException (12501, sign-in cancelled).
 */
public final class GoogleSignIn {
    private static final int SIGN_IN_CANCELLED = 12501;

    private static GoogleSignInAccount testAccount;
    private static GoogleSignInAccount lastSignedIn;

    private GoogleSignIn() {
    }

    /** For tests (not library API): the account the next sign-ins yield; a null id clears it. */
    public static synchronized void setTestAccount(String id, String idToken) {
        testAccount = id == null ? null : new GoogleSignInAccount(id, idToken);
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }

    public static synchronized GoogleSignInAccount getLastSignedInAccount(Context context) {
        return lastSignedIn;
    }

    public static synchronized Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (testAccount == null) {
            return new CompletedTask<>(null, new ApiException(SIGN_IN_CANCELLED));
        }
        lastSignedIn = testAccount;
        return new CompletedTask<>(testAccount, null);
    }

    static synchronized void signOutAccount() {
        lastSignedIn = null;
    }
}
