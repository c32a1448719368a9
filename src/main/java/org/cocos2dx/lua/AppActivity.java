package org.cocos2dx.lua;

import android.app.Activity;
import android.os.Bundle;

import com.quicksdk.Sdk;

/**
 * The launcher activity: PlatformSDK reaches the running game through instance.
 */
public class AppActivity extends Activity {
    public static AppActivity instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        // The notifiers go first, so the SDK's init callback finds them.
        PlatformSDK.initQkNotifiers();
        Sdk.getInstance().init(this);
    }
}
