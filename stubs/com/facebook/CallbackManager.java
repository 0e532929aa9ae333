// Stand-in for the Facebook SDK's com.facebook.CallbackManager (sign-in is not rebuilt here): login results reach the callback directly, so onActivityResult handles nothing.
package com.facebook;

import android.content.Intent;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return (requestCode, resultCode, data) -> false;
        }
    }
}
