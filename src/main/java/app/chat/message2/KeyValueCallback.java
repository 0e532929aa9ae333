/*
 * Callback that receives a selected string key with its int value.
 */
package app.chat.message2;

public interface KeyValueCallback {
    void onValueSelected(String key, int value);
}
