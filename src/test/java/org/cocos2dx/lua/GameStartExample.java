/*
 * Runs one session the way the host and the Lua scripts would drive it, printing each result
 * instead of asserting it. It launches AppActivity (whose onCreate registers the SDK notifiers and
 * inits the SDK), starts LoginServer on the port of the userlogin_url resource, then calls
 * PlatformSDK in game order: init, login, sign-in, role report, payment, alert, relogin, test
 * login, exit. Sign-in results arrive asynchronously, so it waits with PlatformSDKTest.waitFor.
 * The server is stopped in finally, so the port is freed even when a step throws.
 */
package org.cocos2dx.lua;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.Toast;

import com.quick.legend.ltss.R;
import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.User;

import java.io.File;
import java.net.URI;
import java.nio.file.Files;

import loginserver.LoginServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: does the host's part under Robolectric (the login server stand-in, Android's launch of
 * AppActivity, the Lua scripts' calls) and prints what reaches Lua ("I/Lua"), the files written
 * and what the SDK stand-in received. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class GameStartExample {
    @Test
    public void run() throws Exception {
        // Set before the launch, so every Log line, including the "I/Lua" messages, goes to
        // standard output from the start.
        ShadowLog.stream = System.out;
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        LoginServer server = LoginServer.start(URI.create(activity.getString(R.string.userlogin_url)).getPort());
        try {
            PlatformSDK.initToLua(activity);
            // The launch's init already armed login, so this call opens the login screen and the
            // printed count rises.
            PlatformSDK.loginSDK();
            System.out.println("SDK login screens opened: " + User.getInstance().getLoginCount());

            // Fires the sign-in directly through the notifier PlatformSDK registered at launch;
            // the server's reply is handled later on the main looper.
            QuickSDK.getInstance().getLoginNotifier().onSuccess(PlatformSDKTest.user("player1", "token-of-player1"));
            PlatformSDKTest.waitFor(() -> PlatformSDKTest.lua().stream().anyMatch(m -> m.startsWith("onLogin|")));
            // Both files come from the first reply, which carries the announcement and the server
            // list because nothing was stored yet.
            for (String name : new String[] {"annc.json", "serverList.json"}) {
                System.out.println(name + ": " + new String(Files.readAllBytes(new File(activity.getFilesDir(), name).toPath()), "UTF-8"));
            }

            PlatformSDK.submitExtendData(activity, "2", "1001", "勇者", "10", "1", "一区", "0", "1", "0");
            System.out.println("SDK role: " + User.getInstance().getRoleInfo() + ", created " + User.getInstance().isRoleCreated());
            PlatformSDK.payForVcoin(activity, "60", 6, 1);
            System.out.println("SDK order: " + Payment.getInstance().getOrder());
            PlatformSDK.showAlert(activity, "充值未完成", Toast.LENGTH_SHORT);
            System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());

            PlatformSDK.reloginSDK(activity);
            // Taken first, so the wait ends on the message this test login adds rather than on the
            // earlier onLogin.
            int before = PlatformSDKTest.lua().size();
            PlatformSDK.testLogin(activity, "tester");
            PlatformSDKTest.waitFor(() -> PlatformSDKTest.lua().size() > before);

            // The SDK exit dialog flag is false by default, so the game's own confirmation appears
            // and is read back through its shadow.
            PlatformSDK.showExit(activity, true);
            AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
            System.out.println("Dialog: " + shadowOf(exit).getTitle() + " / " + shadowOf(exit).getMessage());
        } finally {
            server.stop();
        }
    }
}
