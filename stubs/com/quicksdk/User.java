// Stand-in for the channel SDK's User (sign-in is not rebuilt). login stands for the SDK's login
// screen: it counts that it opened and signs nobody in; a sign-in is fired through
// QuickSDK.getInstance().getLoginNotifier().
package com.quicksdk;

import android.app.Activity;

import com.quicksdk.entity.GameRoleInfo;

public class User {
    private static final User instance = new User();
    private int loginCount = 0;
    private GameRoleInfo roleInfo;
    private boolean roleCreated;

    public static User getInstance() {
        return instance;
    }

    public void login(Activity activity) {
        loginCount++;
    }

    public void logout(Activity activity) {
        QuickSDK.getInstance().getLogoutNotifier().onSuccess();
    }

    public void setGameRoleInfo(Activity activity, GameRoleInfo info, boolean isCreateRole) {
        roleInfo = info;
        roleCreated = isCreateRole;
    }

    /** How often the login screen was opened. */
    public int getLoginCount() {
        return loginCount;
    }

    /** The role last reported, null before any. */
    public GameRoleInfo getRoleInfo() {
        return roleInfo;
    }

    /** The flag the last role was reported with. */
    public boolean isRoleCreated() {
        return roleCreated;
    }
}
