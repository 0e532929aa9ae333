// Stand-in for Agora RTM SDK 1.x io.agora.rtm.ResultCallback (the SDK is not served here).
package io.agora.rtm;

public interface ResultCallback<T> {
    void onSuccess(T responseInfo);

    void onFailure(ErrorInfo errorInfo);
}
