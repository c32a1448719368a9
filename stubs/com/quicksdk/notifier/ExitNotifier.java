// Stand-in for the channel SDK's ExitNotifier (the SDK is not rebuilt): the callbacks it fires.
package com.quicksdk.notifier;

public interface ExitNotifier {
    void onSuccess();
    void onFailed(String message, String trace);
}
