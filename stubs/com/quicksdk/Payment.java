// Stand-in for the channel SDK's Payment (billing is not rebuilt): it keeps the last order and
// answers unpaid.
package com.quicksdk;

import android.app.Activity;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;

public class Payment {
    private static final Payment instance = new Payment();
    private OrderInfo order;
    private GameRoleInfo roleInfo;

    public static Payment getInstance() {
        return instance;
    }

    public void pay(Activity activity, OrderInfo orderInfo, GameRoleInfo gameRoleInfo) {
        order = orderInfo;
        roleInfo = gameRoleInfo;
        QuickSDK.getInstance().getPayNotifier().onFailed((String) orderInfo.get("cpOrderID"), "unpaid", "");
    }

    /** The last order, null before any. */
    public OrderInfo getOrder() {
        return order;
    }

    /** The role sent with the last order. */
    public GameRoleInfo getRoleInfo() {
        return roleInfo;
    }
}
