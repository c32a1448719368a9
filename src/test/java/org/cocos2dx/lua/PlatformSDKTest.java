/*
 * Tests PlatformSDK's path from SDK callbacks through the login server to the messages Lua
 * receives, under Robolectric. Each test starts with isInit false, a newly launched AppActivity
 * and a LoginServer on the port of userlogin_url, which tearDown stops. Results are read from the
 * "Lua" log tag, the state the SDK singletons recorded, the latest toast or dialog, and the last
 * request the server saw. Sign-in results arrive asynchronously, so those tests pump the main
 * looper with waitFor until the expected output shows up.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Build;
import android.os.Looper;
import android.widget.Toast;

import com.quick.legend.ltss.R;
import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.User;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.ExitNotifier;

import java.io.File;
import java.net.URI;
import java.nio.file.Files;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import loginserver.LoginServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PlatformSDKTest {
    private AppActivity activity;
    private LoginServer server;
    private int exits;

    @Before
    public void setUp() throws Exception {
        // Reset before the launch, so the true seen afterwards comes from this launch's init and
        // not from an earlier test.
        PlatformSDK.isInit = false;
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        server = LoginServer.start(URI.create(activity.getString(R.string.userlogin_url)).getPort());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** What reached Lua, in order, as the engine stand-in logged it. */
    static List<String> lua() {
        // Each logged message has the form "function: value"; cutting after the first ": " keeps
        // the value, so "pushPlatformFunc: onLogin|u1-x" gives "onLogin|u1-x", and a value that
        // itself contains ": " stays whole.
        return ShadowLog.getLogsForTag("Lua").stream()
                .map(item -> item.msg.substring(item.msg.indexOf(": ") + 2)).collect(Collectors.toList());
    }

    /** Runs the main looper until the condition holds, as the app's thread would. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Checks the condition first, then fails with "timed out" once 20000 ms have passed,
        // otherwise runs queued main-looper tasks and sleeps 10 ms before checking again.
        for (long end = System.currentTimeMillis() + 20000; !condition.getAsBoolean(); Thread.sleep(10)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Sets only the two fields a sign-in carries; an empty token is how the refusal test gets the
     * server to refuse.
     */
    static UserInfo user(String uid, String token) {
        UserInfo user = new UserInfo();
        user.setUID(uid);
        user.setToken(token);
        return user;
    }

    private String file(String name) throws Exception {
        return new String(Files.readAllBytes(new File(activity.getFilesDir(), name).toPath()), "UTF-8");
    }

    private boolean luaGotLogin() {
        // Matches only the sign-in success message, whatever login key follows the bar.
        return lua().stream().anyMatch(m -> m.startsWith("onLogin|"));
    }

    private void countExits() {
        // Replaces the exit notifier registered at launch, so each exit the SDK reports raises
        // exits.
        QuickSDK.getInstance().setExitNotifier(new ExitNotifier() {
            public void onSuccess() { exits++; }
            public void onFailed(String message, String trace) { }
        });
    }

    @Test
    public void startRegistersNotifiersAndInitArmsLogin() {
        assertSame(activity, AppActivity.instance);
        assertNotNull(QuickSDK.getInstance().getLoginNotifier());
        assertNotNull(QuickSDK.getInstance().getSwitchAccountNotifier());
        assertTrue(PlatformSDK.isInit);
        int opened = User.getInstance().getLoginCount();
        // Init marked isInit true during the launch, so this call opens the login screen at once.
        PlatformSDK.loginSDK();
        assertEquals(opened + 1, User.getInstance().getLoginCount());
    }

    @Test
    public void loginSDKArmsThenOpensAndCancelOrFailureReopens() {
        // With isInit false the first call only arms login and opens nothing; the second call, the
        // cancel and the failure each open the screen once, giving opened + 3.
        PlatformSDK.isInit = false;
        int opened = User.getInstance().getLoginCount();
        PlatformSDK.loginSDK();
        assertEquals(opened, User.getInstance().getLoginCount());
        PlatformSDK.loginSDK();
        QuickSDK.getInstance().getLoginNotifier().onCancel();
        QuickSDK.getInstance().getLoginNotifier().onFailed("failed", "");
        assertEquals(opened + 3, User.getInstance().getLoginCount());
    }

    @Test
    public void initToLuaSendsEveryFieldWithTheMetaDataPlatformId() {
        PlatformSDK.initToLua(activity);
        // The fields are joined by "|" in a fixed order, with the device id taken from
        // YileUtil.getUUID, so it matches the id later sent to the server.
        assertEquals("onInit|quick|101|ltss|" + Build.VERSION.RELEASE + "|" + Build.MANUFACTURER + "|"
                + YileUtil.getUUID(activity) + "|" + Build.MODEL + "|http://localhost:18080/", lua().get(0));
    }

    @Test
    public void reloginSDKTellsLuaOfTheAccountChange() {
        PlatformSDK.reloginSDK(activity);
        assertEquals(List.of("onChangeAccount|true"), lua());
    }

    @Test
    public void submitExtendDataReportsBySubtype() {
        // Subtype "2" reports the role as created; "3" and "4" report it again with the created
        // flag false; "1" leaves the reported role alone, so gameRoleID stays "1002".
        PlatformSDK.submitExtendData(activity, "2", "1001", "勇者", "10", "1", "一区", "0", "1", "3");
        assertEquals("1001", User.getInstance().getRoleInfo().get("gameRoleID"));
        assertTrue(User.getInstance().isRoleCreated());
        for (String subtype : new String[] {"3", "4"}) {
            PlatformSDK.submitExtendData(activity, subtype, "1002", "勇者", "11", "1", "一区", "0", "1", "3");
            assertEquals("11", User.getInstance().getRoleInfo().get("gameUserLevel"));
            assertFalse(User.getInstance().isRoleCreated());
        }
        PlatformSDK.submitExtendData(activity, "1", "1003", "勇者", "12", "2", "二区", "0", "1", "3");
        assertEquals("1002", User.getInstance().getRoleInfo().get("gameRoleID"));
    }

    @Test
    public void payForVcoinOrdersFromTheCachedRole() {
        // Subtype "1" only caches the role; the payment below takes its id and vipLevel "3" from
        // that cache.
        PlatformSDK.submitExtendData(activity, "1", "1001", "勇者", "10", "1", "一区", "0", "1", "3");
        PlatformSDK.payForVcoin(activity, "60", 6, 1);
        OrderInfo order = Payment.getInstance().getOrder();
        // The count string "60" is parsed to 60 and the int price 6 becomes the amount 6.0 and
        // part of goodsID.
        assertEquals(60, order.get("count"));
        assertEquals(6.0, order.get("amount"));
        assertEquals("wm.ltss.legend.6", order.get("goodsID"));
        assertEquals("1|1001", order.get("extrasParams"));
        assertTrue(((String) order.get("cpOrderID")).startsWith("WM"));
        assertEquals("3", Payment.getInstance().getRoleInfo().get("vipLevel"));
        // A count that isn't a number makes Integer-style parsing throw out of payForVcoin before
        // any order is made.
        assertThrows(NumberFormatException.class, () -> PlatformSDK.payForVcoin(activity, "元宝", 6, 1));
    }

    @Test
    public void showAlertToasts() {
        PlatformSDK.showAlert(activity, "背包已满", Toast.LENGTH_SHORT);
        assertEquals("背包已满", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void showExitUsesTheSdkDialogOrConfirmsFirst() {
        countExits();
        // With the SDK dialog flag on, showExit hands over to the SDK's exit at once: one exit and
        // no game dialog; the flag is turned off again right after.
        QuickSDK.getInstance().setShowExitDialog(true);
        PlatformSDK.showExit(activity, true);
        QuickSDK.getInstance().setShowExitDialog(false);
        assertEquals(1, exits);
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());

        PlatformSDK.showExit(activity, true);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("退出", shadowOf(dialog).getTitle());
        assertEquals(1, exits);
        // With the flag off, nothing exits until the positive button of the game's dialog is
        // clicked; idling lets any work the click posted run before the count is read.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, exits);
    }

    @Test
    public void signInPostsWritesFilesAndHandsLuaTheLoginKey() throws Exception {
        // Sent first, so onInit is message 0 and the login message is message 1.
        PlatformSDK.initToLua(activity);
        QuickSDK.getInstance().getLoginNotifier().onSuccess(user("u1", "t1"));
        waitFor(this::luaGotLogin);
        JSONObject sent = server.getLastRequest();
        assertEquals("/playerAuth", server.getLastPath());
        assertEquals(YileUtil.getUUID(activity), sent.getString("deviceId"));
        assertEquals("t1", sent.getString("token"));
        assertEquals("u1", sent.getString("accountId"));
        // Channel 0 is the channel type the SDK reports here.
        assertEquals(0, sent.getInt("channelId"));
        assertEquals("ltss", sent.getString("sku"));
        // Nothing is stored yet, so both versions go out as "0"; they differ from the server's, so
        // the reply carries the announcement and the server list.
        assertEquals("0", sent.getString("serverVersion"));
        assertEquals("0", sent.getString("anncVersion"));
        assertEquals("101", sent.getString("dist"));
        assertEquals("1", sent.getString("versionCode"));
        assertEquals("1.0.0", sent.getString("version"));
        assertEquals("http://localhost:18080/", sent.getString("centerurl"));
        assertEquals("欢迎来到传奇", file("annc.json"));
        assertEquals("[{\"id\":1,\"name\":\"一区\"}]", file("serverList.json"));
        // The announcement version from the reply is kept under "anncVersion" and sent with the
        // next sign-in.
        assertEquals(LoginServer.ANNC_VERSION, YileUtil.getStringForKey(activity, "anncVersion", "0"));
        assertTrue(lua().get(1).startsWith("onLogin|u1-"));

        // Overwrites the file and clears the log, so the second sign-in's wait needs a new onLogin
        // and can show that the file was left alone.
        Files.write(new File(activity.getFilesDir(), "annc.json").toPath(), "old".getBytes());
        ShadowLog.clear();
        QuickSDK.getInstance().getLoginNotifier().onSuccess(user("u1", "t1"));
        waitFor(this::luaGotLogin);
        // The stored version now equals the server's, so the reply has no announcement and
        // annc.json keeps "old".
        assertEquals(LoginServer.ANNC_VERSION, server.getLastRequest().getString("anncVersion"));
        assertEquals("old", file("annc.json"));
    }

    @Test
    public void signInRefusedToastsTheServerMessage() throws Exception {
        // An empty token makes the server answer code 1 with a message, which PlatformSDK shows as
        // a toast instead of telling Lua.
        QuickSDK.getInstance().getLoginNotifier().onSuccess(user("u1", ""));
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("账号或token为空", ShadowToast.getTextOfLatestToast());
        assertFalse(luaGotLogin());
    }

    @Test
    public void signInWithoutServerShowsTheFailureDialog() throws Exception {
        server.stop();
        QuickSDK.getInstance().getLoginNotifier().onSuccess(user("u1", "t1"));
        // A ProgressDialog is also an AlertDialog, so it is excluded to wait for the failure
        // dialog itself.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof android.app.ProgressDialog));
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("获取登录数据失败"));
        assertFalse(luaGotLogin());
    }

    @Test
    public void accountSwitchLogsOutBeforeTheNewLogin() throws Exception {
        // A switch logs the old account out first: onLogout reaches Lua before onLogin.
        QuickSDK.getInstance().getSwitchAccountNotifier().onSuccess(user("u2", "t2"));
        waitFor(this::luaGotLogin);
        assertEquals("onLogout|true", lua().get(0));
        assertTrue(lua().get(1).startsWith("onLogin|u2-"));
    }

    @Test
    public void testLoginPostsTheAccountToPlayerAuthTest() throws Exception {
        // The test login posts the given name as both token and account, without a channel id.
        PlatformSDK.testLogin(activity, "tester");
        waitFor(this::luaGotLogin);
        assertEquals("/playerAuthTest", server.getLastPath());
        assertEquals("tester", server.getLastRequest().getString("token"));
        assertEquals("tester", server.getLastRequest().getString("accountId"));
        assertFalse(server.getLastRequest().has("channelId"));
    }
}
