package org.cocos2dx.lua;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import java.util.UUID;

public class YileUtil {
    // The file cocos2d-x's UserDefault keeps, so the Lua side and this class share their keys.
    private static final String PREFS_NAME = "Cocos2dxPrefsFile";
    private static ProgressDialog mIndicator = null;

    /**
     * A device id made on the first call and kept, so every later call gives the same one.
     */
    public static String getUUID(Context context) {
        String uuid = getStringForKey(context, "deviceUUID", "");
        if (uuid.length() == 0) {
            uuid = UUID.randomUUID().toString();
            setStringForKey(context, "deviceUUID", uuid);
        }
        return uuid;
    }

    public static void showToast(Activity activity, String msg, int time) {
        Toast.makeText(activity, msg, time).show();
    }

    public static void showActivityIndicator(Activity activity, String msg) {
        hideActivityIndicator(activity);
        mIndicator = ProgressDialog.show(activity, null, msg);
    }

    public static void hideActivityIndicator(Activity activity) {
        if (mIndicator != null) {
            mIndicator.dismiss();
            mIndicator = null;
        }
    }

    public static String getStringForKey(Context context, String key, String defaultValue) {
        return prefs(context).getString(key, defaultValue);
    }

    public static void setStringForKey(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
