/*
 * Connects the Lua game layer to the QuickSDK channel SDK and to the game's own login server.
 * initToLua resolves the platform id and pushes device and build details to Lua. initQkNotifiers
 * registers the SDK callbacks: a successful init leads to loginSDK, and a successful SDK login
 * goes to onLogin. onLogin posts the account to the login server, caches the announcement and
 * server list it returns, and passes the login key to Lua. submitExtendData keeps the current role
 * in static fields that payForVcoin reuses. Every message to Lua is one pipe-separated string sent
 * through LuaJavaBridge.pushPlatformFunc.
 */
package org.cocos2dx.lua;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.quick.legend.ltss.R;
import com.quicksdk.Extend;
import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlatformSDK {
    /**
     * Log tag used by every Log call in this class.
     */
    static String TAG = "Legend";
    private static boolean mShowExit = false;
    /**
     * The role and zone fields are written only by submitExtendData and read by payForVcoin. They
     * stay null until the first submit, so a payment made before then sends null server and role
     * values to the SDK.
     */
    private static String mRoleId = null;
    private static String mRoleName = null;
    private static String mRoleLevel = null;
    private static String mZoneId = null;
    private static String mZoneName = null;
    private static String mVipLevel = null;
    /**
     * Gate for loginSDK, written both by loginSDK and by the init success callback. It is public
     * so the anonymous notifier can set it.
     */
    public static Boolean isInit = false;
    /**
     * The platform id that initToLua resolved, sent to the login server as dist.
     */
    private static String mPlatformId = null;

    /**
     * Reads the sku, platform name, platform id and login URL from string resources. The platform
     * id resource must parse as an int, or Integer.parseInt throws NumberFormatException before
     * anything is pushed.
     */
    public static void initToLua(Activity sActivity) {
        Log.e(TAG, "Lua初始化完成");
        String sku=sActivity.getString(R.string.app_sku);
        String platform=sActivity.getString(R.string.platform_name);
        String platformid=sActivity.getString(R.string.platform_id);

        // 9999 means the real platform id comes from the app meta-data
        if (Integer.parseInt(platformid)==9999){

            // If the package lookup throws NameNotFoundException, the exception is only printed
            // and platformid keeps the resource value. If the meta-data has no platform_id key,
            // getString returns null and that null is stored.
            ApplicationInfo appInfo= null;
            try {
                appInfo = sActivity.getPackageManager()
                        .getApplicationInfo(sActivity.getPackageName(),PackageManager.GET_META_DATA);
                platformid=appInfo.metaData.getString("platform_id");
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        // Stored before the push so that onLogin and testLogin, which run later, can send it as
        // dist. Until this runs, both send a null dist.
        mPlatformId = platformid;
        String deviceOs=android.os.Build.VERSION.RELEASE;
        String deviceVender=android.os.Build.MANUFACTURER;
        String deviceId=YileUtil.getUUID(AppActivity.instance);
        String deviceType=android.os.Build.MODEL;
        String centerUrl=sActivity.getString(R.string.userlogin_url);
        // Lua receives nine fields in a fixed order: "onInit", platform, platformid, sku, OS
        // release, manufacturer, device id, model and login URL. For example, platform "p" with id
        // "12" gives "onInit|p|12|...". A value that contains "|" would shift every field after
        // it.
        LuaJavaBridge.pushPlatformFunc("onInit|"+platform+"|"+platformid+"|"+sku+"|"+deviceOs+"|"+deviceVender+"|"+deviceId+"|"+deviceType+"|"+centerUrl);
        initSDK(sActivity);
    }

    public static void initSDK(Activity sActivity) {
    }

    /**
     * Being synchronized makes the check and the set one step across threads. Trace: on the first
     * call isInit is false, so it only becomes true; on the second and later calls,
     * login(AppActivity.instance) runs. Because the login cancel and login failure callbacks call
     * this again, the SDK login reopens after a cancel or failure once init has happened.
     */
    public static synchronized void loginSDK() {
        // the first call only marks the SDK as ready; later calls open the login
        if(isInit) {
            User.getInstance().login(AppActivity.instance);
        }
        isInit = true;
    }

    /**
     * Each setter returns the QuickSDK instance, which lets the six notifier registrations chain.
     * Each callback calls back into this class's static methods or into LuaJavaBridge.
     */
    public static  void initQkNotifiers(){
        QuickSDK.getInstance().setInitNotifier(new InitNotifier() {
            // SDK初始化成功的回调
            @Override
            public void onSuccess() {
                // The SDK login opens here only if loginSDK has already run once. Otherwise this
                // call only sets the flag, and the assignment on the next line sets it again to
                // the same value.
                PlatformSDK.loginSDK();
                PlatformSDK.isInit=true;
            }

            // SDK初始化失败的回调
            @Override
            public void onFailed(String message, String trace) {
                // An init failure is only printed to standard output, with no newline and no
                // retry, so loginSDK is never reached from this path.
                System.out.print(message+"++"+trace);
            }

        })
        .setLoginNotifier(new LoginNotifier() {
            // 登录成功的回调
            @Override
            public void onSuccess(UserInfo userinfo) {
                // A null userinfo is ignored, so Lua gets no message and no server login starts.
                if (userinfo!=null){
                    // The channel type from Extend becomes the channelId field of the login server
                    // request.
                    PlatformSDK.onLogin(Extend.getInstance().getChannelType(),userinfo.getUID(),userinfo.getToken());
                }
            }

            // 取消登录的回调
            @Override
            public void onCancel() {
                PlatformSDK.loginSDK();
            }

            // 登录失败的回调
            @Override
            public void onFailed(String message, String trace) {
                PlatformSDK.loginSDK();
            }

        })
        .setLogoutNotifier(new LogoutNotifier() {
            // 注销成功时的回调
            @Override
            public void onSuccess() {
                // A successful logout is reported to Lua as "onChangeAccount|true". Any re-login
                // is left to the Lua side.
                LuaJavaBridge.pushPlatformFunc("onChangeAccount|true");
            }

            // 注销失败时的回调
            @Override
            public void onFailed(String message, String trace) {
            }

        })
        .setSwitchAccountNotifier(new SwitchAccountNotifier() {

            // 切换账号成功
            @Override
            public void onSuccess(UserInfo userinfo) {
                if (userinfo!=null) {
                    // Lua is told "onLogout|true" before the new account goes through onLogin. The
                    // later onLogin message therefore arrives after the logout message for the old
                    // account.
                    LuaJavaBridge.pushPlatformFunc("onLogout|true");
                    PlatformSDK.onLogin(Extend.getInstance().getChannelType(), userinfo.getUID(), userinfo.getToken());
                }
            }

            // A failed or cancelled switch does nothing, so the current account stays logged in.
            @Override
            public void onFailed(String message, String trace) {
            }

            @Override
            public void onCancel() {
            }

        })
        .setPayNotifier(new PayNotifier() {
            // 支付成功回调
            @Override
            public void onSuccess(String sdkOrderID, String cpOrderID, String extrasParams) {
            }

            // 支付取消回调
            @Override
            public void onCancel(String cpOrderID) {
            }

            // 支付失败回调
            @Override
            public void onFailed(String cpOrderID, String message, String trace) {
            }
        })
                .setExitNotifier( new ExitNotifier() {
                    // 退出成功
                    @Override
                    public void onSuccess(){
                        // finish() closes the activity, and System.exit(0) then ends the whole
                        // process, so no further lifecycle callbacks can be relied on.
                        AppActivity.instance.finish();
                        System.exit(0);
                    }
                    // 退出失败
                    @Override
                    public void onFailed(String message, String trace) {

                    }
                });
    }


    /**
     * Only logs out through the SDK. What follows comes from the logout callback, which pushes
     * "onChangeAccount|true" to Lua.
     */
    public static void reloginSDK(Activity sActivity) {
        User.getInstance().logout(sActivity);
    }

    /**
     * Builds the role info from the fields that submitExtendData last stored. goodname is parsed
     * as the item count, so it must be a decimal integer string, or NumberFormatException is
     * thrown before the SDK is called. price is used both as the amount and as the suffix of the
     * goods id. For example, price 30 gives goods id "wm.ltss.legend.30".
     */
    public static void payForVcoin(Activity sActivity, String goodname, int price, int number) {
        GameRoleInfo gameRoleInfo = new GameRoleInfo();
        gameRoleInfo.setServerID(mZoneId);
        gameRoleInfo.setServerName(mZoneName);
        gameRoleInfo.setGameRoleName(mRoleName);
        gameRoleInfo.setGameRoleID(mRoleId);
        gameRoleInfo.setGameUserLevel(mRoleLevel);
        gameRoleInfo.setVipLevel(mVipLevel);
        gameRoleInfo.setGameBalance("0"); //role余额
        gameRoleInfo.setPartyName(""); // 帮派名称

        // The order id is "WM" followed by the current epoch milliseconds, so two orders made in
        // the same millisecond get the same id.
        String cpOrderID = "WM"+System.currentTimeMillis();
        // Extras carry zone and role joined by "|", for example zone "5" and role "1001" give
        // "5|1001".
        String extrasParams = mZoneId+"|"+ mRoleId;
        OrderInfo orderInfo = new OrderInfo();
        orderInfo.setCpOrderID(cpOrderID);
        orderInfo.setGoodsName("元宝");
        orderInfo.setCount(Integer.parseInt(goodname));
        orderInfo.setAmount(price);
        orderInfo.setGoodsID("wm.ltss.legend."+price);
        orderInfo.setExtrasParams(extrasParams);
        Payment.getInstance().pay(sActivity, orderInfo, gameRoleInfo);
    }

    /**
     * Saves the role and zone values for later payments, then reports a full role record to the
     * SDK.
     */
    public static void submitExtendData(Activity sActivity,
            String subtype, String roleId, String roleName,
			String roleLevel, String zoneId, String zoneName, String roleGender, String roleJob, String roleVip) {
        mRoleId = roleId;
        mRoleName = roleName;
        mRoleLevel = roleLevel;
        mZoneId = zoneId;
        mZoneName = zoneName;
        mVipLevel = roleVip;
        GameRoleInfo gameRoleInfo = new GameRoleInfo();
        gameRoleInfo.setServerID(mZoneId);
        gameRoleInfo.setServerName(mZoneName);

        gameRoleInfo.setGameRoleName(mRoleName);
        gameRoleInfo.setGameRoleID(mRoleId);
        gameRoleInfo.setGameBalance("0"); //role余额
        // Uses the parameter directly; it holds the same value just stored in mVipLevel.
        gameRoleInfo.setVipLevel(roleVip);
        gameRoleInfo.setGameUserLevel(mRoleLevel);
        gameRoleInfo.setPartyName(""); // 帮派名称
        // From here on the values are fixed, except gender and job, which come from the parameters.
        gameRoleInfo.setRoleCreateTime("1473141432"); // 创建角色的时间
        gameRoleInfo.setPartyId("0"); // 帮派id
        gameRoleInfo.setGameRoleGender(roleGender);
        gameRoleInfo.setGameRolePower("0"); // 角色战力
        gameRoleInfo.setPartyRoleId("0"); // 角色在帮派中的id
        gameRoleInfo.setPartyRoleName(""); // 角色在帮派中的名称
        gameRoleInfo.setProfessionId(roleJob); // 角色职业id
        gameRoleInfo.setProfession(roleJob); // 角色职业名称
        gameRoleInfo.setFriendlist("无"); // 好友关系列表


        // Subtype "2" reports with the flag true, and "3" or "4" with false. Any other subtype,
        // such as "1", still updates the stored fields but reports nothing to the SDK.
        if(subtype.equals("2")) {
            User.getInstance().setGameRoleInfo(sActivity, gameRoleInfo, true);
        }
        else if(subtype.equals("3") || subtype.equals("4")) {
            User.getInstance().setGameRoleInfo(sActivity, gameRoleInfo, false);
        }
    }

    public static void switchToolBar(Activity sActivity, boolean isShow) {
    }

    /**
     * Delegates to YileUtil.showToast with the message and time unchanged.
     */
    public static void showAlert(Activity sActivity,String msg,int time) {
        YileUtil.showToast(sActivity,msg,time);
    }

    /**
     * When the SDK shows its own exit dialog, exit is called at once. Otherwise a local confirm
     * dialog asks first. The cancel button has a null listener, so it only dismisses the dialog.
     * Either way, the exit result arrives in the ExitNotifier registered in initQkNotifiers.
     */
    public static void showExit(final Activity sActivity, boolean isingame) {
        if(QuickSDK.getInstance().isShowExitDialog()){
            Sdk.getInstance().exit(sActivity);
        } else {
            new AlertDialog.Builder(sActivity)
                    .setTitle("退出")
                    .setMessage("是否退出游戏?")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Sdk.getInstance().exit(sActivity);
                        }
                    })
                    .setNegativeButton("取消", null)
                    .show();

        }
    }

    /**
     * Posts the SDK account and token, with device and build details, to the login URL resource
     * plus "playerAuth". The resource is concatenated directly, so it must end with a separator;
     * for example ".../api/" gives ".../api/playerAuth". The cached serverVersion and anncVersion
     * are sent, defaulting to "0" before the first successful login, and a response carrying new
     * announcement or server data replaces them.
     */
    public static void onLogin(int channelId, String id, String token) {
        final Activity sActivity=AppActivity.instance;
        try {
            JSONObject params=new JSONObject();
            params.put("deviceOs",android.os.Build.VERSION.RELEASE);
            params.put("deviceVender",android.os.Build.MANUFACTURER);
            params.put("deviceId",YileUtil.getUUID(sActivity));
            params.put("deviceType",android.os.Build.MODEL);
            params.put("token", token);
            params.put("accountId", id);
            params.put("channelId",channelId);
            params.put("sku",sActivity.getString(R.string.app_sku));
            params.put("serverVersion", YileUtil.getStringForKey(sActivity, "serverVersion","0"));
            params.put("anncVersion",YileUtil.getStringForKey(sActivity,"anncVersion","0"));
            // dist is the platform id that initToLua resolved, from the meta-data when the
            // resource holds 9999.
            params.put("dist",mPlatformId);
            params.put("versionCode",sActivity.getString(R.string.game_version_code));
            params.put("version",sActivity.getString(R.string.game_version));
            params.put("centerurl",sActivity.getString(R.string.userlogin_url));

            AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
            asyncHttpClient.setTimeout(10);
            asyncHttpClient.addHeader("Content-Type", "application/json");

            // The indicator is shown before the request, and each of the three overridden handlers
            // hides it.
            YileUtil.showActivityIndicator(sActivity,"正在登陆...");
            Log.d(TAG,sActivity.getString(R.string.userlogin_url));
            String centerUrl = sActivity.getString(R.string.userlogin_url)+"playerAuth";
            // Building the StringEntity can throw UnsupportedEncodingException, which is caught at
            // the end of this method and only printed.
            asyncHttpClient.post(sActivity, centerUrl, new StringEntity(params.toString()), "application/json", new JsonHttpResponseHandler() {

                        @Override
                        public void onSuccess(int statusCode, Header[] headers,
                                              JSONObject response) {
                            super.onSuccess(statusCode, headers, response);

                            YileUtil.hideActivityIndicator(sActivity);

                            Log.d(TAG, response.toString());

                            try {
                                // A missing code throws JSONException, and it or a failed cache
                                // file write shows the failure Toast. Code 0 means success; any
                                // other code shows the server message.
                                int code=response.getInt("code");
                                if (0==code) {
                                    // optJSONObject returns null when data is missing or not an
                                    // object.
                                    JSONObject data=response.optJSONObject("data");
                                    if (!data.isNull("anncInfo")) {
                                        JSONObject anncInfo=data.optJSONObject("anncInfo");
                                        String newAnncVersion = anncInfo.optString("version");
                                        String newAnnc = anncInfo.optString("annc");

                                        YileUtil.setStringForKey(sActivity, "anncVersion", newAnncVersion);
                                        // MODE_PRIVATE replaces the earlier annc.json contents, so
                                        // only the latest announcement text is kept. The new
                                        // version key is saved just before this write.
                                        FileOutputStream fout = sActivity.openFileOutput("annc.json", Context.MODE_PRIVATE);
                                        fout.write(newAnnc.getBytes());
                                        fout.close();
                                    }

                                    if (!data.isNull("serverInfo")) {
                                        JSONObject serverInfo = data.optJSONObject("serverInfo");
                                        String newServerVersion = serverInfo.optString("version");
                                        JSONArray servers = serverInfo.optJSONArray("servers");
                                        Log.e(TAG,servers.toString());
                                        // The server array is written as its JSON text to
                                        // serverList.json, and the new version is saved only after
                                        // the file is closed.
                                        FileOutputStream fout = sActivity.openFileOutput("serverList.json", Context.MODE_PRIVATE);
                                        fout.write(servers.toString().getBytes());
                                        fout.close();
                                        YileUtil.setStringForKey(sActivity, "serverVersion", newServerVersion);
                                    }
                                    // optString gives "" when loginKey is missing, and in that
                                    // case nothing is pushed, so Lua receives no login message.
                                    String loginKey=data.optJSONObject("player").optString("loginKey");
                                    if (loginKey.length()>0) {
                                        LuaJavaBridge.pushPlatformFunc("onLogin|"+loginKey);

                                    }
                                } else {
                                    // The server message is shown as is. If the message key is
                                    // missing, getString throws, and the catch below shows the
                                    // generic failure Toast instead.
                                    Toast.makeText(sActivity, response.getString("message"), Toast.LENGTH_LONG).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Toast.makeText(sActivity, "获取登录数据失败！！！", Toast.LENGTH_LONG).show();
                            } catch (FileNotFoundException e) {
                                // FileNotFoundException must be caught before IOException because
                                // it is a subclass of it. All three catches show the same Toast.
                                e.printStackTrace();
                                Toast.makeText(sActivity, "获取登录数据失败！！！", Toast.LENGTH_LONG).show();
                            } catch (IOException e) {
                                e.printStackTrace();
                                Toast.makeText(sActivity, "获取登录数据失败！！！", Toast.LENGTH_LONG).show();
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                            // Handles failures whose body arrives as a plain string, including
                            // network errors. The confirm button's listener is empty, so it only
                            // closes the alert.
                            YileUtil.hideActivityIndicator(sActivity);
                            Log.d(TAG, "failure" + responseString);
                            AlertDialog.Builder builder = new AlertDialog.Builder(sActivity);
                            builder.setTitle("提示");
                            builder.setMessage("获取登录数据失败！！！");
                            builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });

                            builder.setCancelable(true);
                            builder.show();
                            super.onFailure(statusCode, headers, responseString, throwable);
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                            // Handles failures whose body parsed as a JSON object. The message
                            // ends in "2" so it can be told apart from the plain-string failure.
                            super.onFailure(statusCode, headers, throwable, errorResponse);
                            YileUtil.hideActivityIndicator(sActivity);
                            AlertDialog.Builder builder = new AlertDialog.Builder(sActivity);
                            builder.setTitle("提示");
                            builder.setMessage("获取登录数据失败2！！！");
                            builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });

                            builder.setCancelable(true);
                            builder.show();
                        }

                    });
        } catch (JSONException e) {

            // Reached when building the request JSON throws. This alert's message ends in "3".
            AlertDialog.Builder builder = new AlertDialog.Builder(sActivity);
            builder.setTitle("提示");
            builder.setMessage("获取登录数据3!!!");
            builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                }
            });

            builder.setCancelable(true);
            builder.show();
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Follows the same flow as onLogin, but account is used as both token and accountId, no
     * channelId is sent, the path is "playerAuthTest" and no timeout is set. Unlike onLogin, parse
     * errors and failures are only logged, with no Toast or alert.
     */
    public static void testLogin(Activity sActivity,String account) {
        try {
            JSONObject params=new JSONObject();
            params.put("deviceOs",android.os.Build.VERSION.RELEASE);
            params.put("deviceVender",android.os.Build.MANUFACTURER);
            params.put("deviceId",YileUtil.getUUID(sActivity));
            params.put("deviceType",android.os.Build.MODEL);
            params.put("token", account);
            params.put("accountId", account);
            params.put("sku",sActivity.getString(R.string.app_sku));
            params.put("serverVersion", YileUtil.getStringForKey(sActivity, "serverVersion","0"));
            params.put("anncVersion",YileUtil.getStringForKey(sActivity,"anncVersion","0"));
            params.put("dist",mPlatformId);
            params.put("versionCode",sActivity.getString(R.string.game_version_code));
            params.put("version",sActivity.getString(R.string.game_version));
            params.put("centerurl",sActivity.getString(R.string.userlogin_url));

            AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
            asyncHttpClient.addHeader("Content-Type", "application/json");

            YileUtil.showActivityIndicator(sActivity,"正在登陆...");
            Log.d(TAG,sActivity.getString(R.string.userlogin_url)+params.toString());
            String centerUrl = sActivity.getString(R.string.userlogin_url)+"playerAuthTest";
            asyncHttpClient.post(sActivity, centerUrl, new StringEntity(params.toString()), "application/json", new JsonHttpResponseHandler() {

                        @Override
                        public void onSuccess(int statusCode, Header[] headers,
                                              JSONObject response) {
                            super.onSuccess(statusCode, headers, response);

                            YileUtil.hideActivityIndicator(sActivity);

                            Log.d(TAG, response.toString());

                            try {
                                // A missing code, or a missing message when the code is non-zero,
                                // throws JSONException, which is only printed here.
                                int code=response.getInt("code");
                                if (0==code) {
                                    JSONObject data=response.optJSONObject("data");
                                    if (!data.isNull("anncInfo")) {
                                        JSONObject anncInfo=data.optJSONObject("anncInfo");
                                        String newAnncVersion = anncInfo.optString("version");
                                        String newAnnc = anncInfo.optString("annc");

                                        YileUtil.setStringForKey(sActivity,"anncVersion",newAnncVersion);
                                        FileOutputStream fout = sActivity.openFileOutput("annc.json",
                                                Context.MODE_PRIVATE);
                                        fout.write(newAnnc.getBytes());
                                        fout.close();
                                    }

                                    if (!data.isNull("serverInfo")) {
                                        JSONObject serverInfo = data.optJSONObject("serverInfo");
                                        String newServerVersion = serverInfo.optString("version");
                                        JSONArray servers = serverInfo.optJSONArray("servers");
                                        Log.e(TAG,servers.toString());
                                        FileOutputStream fout = sActivity.openFileOutput("serverList.json", Context.MODE_PRIVATE);
                                        fout.write(servers.toString().getBytes());
                                        fout.close();
                                        YileUtil.setStringForKey(sActivity, "serverVersion", newServerVersion);
                                    }
                                    String loginKey=data.optJSONObject("player").optString("loginKey");
                                    if (loginKey.length()>0) {
                                        LuaJavaBridge.pushPlatformFunc("onLogin|"+loginKey);
                                    }
                                } else {
                                    Toast.makeText(sActivity, response.getString("message"), Toast.LENGTH_LONG).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }


                        @Override
                        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                            // Logs only the status code. The indicator is hidden, but the user
                            // sees no message.
                            super.onFailure(statusCode, headers, responseString, throwable);
                            YileUtil.hideActivityIndicator(sActivity);
                            Log.d(TAG, "failure" + statusCode);
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                            super.onFailure(statusCode, headers, throwable, errorResponse);
                            // Same as the plain-string failure: the indicator is hidden and the
                            // status is logged.
                            YileUtil.hideActivityIndicator(sActivity);
                            Log.d(TAG, "failure" + statusCode);
                        }

                    });
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

}
