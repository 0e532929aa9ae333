/*
 * Callback for a received message, a cleared state, or a ready image URI.
 */
package app.chat.message2;

import android.net.Uri;

import io.rong.imlib.model.Message;

public interface MessageCallback {
    void onMessage(Message message);

    void onCleared();

    void onUriReady(Uri imageUri);
}
