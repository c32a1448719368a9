// Stand-in for the channel SDK's LoginNotifier (the SDK is not rebuilt): the callbacks it fires.
package com.quicksdk.notifier;

import com.quicksdk.entity.UserInfo;

public interface LoginNotifier {
    void onSuccess(UserInfo userInfo);
    void onCancel();
    void onFailed(String message, String trace);
}
