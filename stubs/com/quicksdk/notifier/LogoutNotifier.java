// Stand-in for the channel SDK's LogoutNotifier (the SDK is not rebuilt): the callbacks it fires.
package com.quicksdk.notifier;

public interface LogoutNotifier {
    void onSuccess();
    void onFailed(String message, String trace);
}
