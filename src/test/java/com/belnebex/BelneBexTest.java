/*
 * Checks BelneBex's public entry points under Robolectric: the app id check, a user custom id that
 * survives a restart, purchase reports sent to the API server, and the debug log switch. Each test
 * starts the app with AppHost.launch, which hands AppConfig's keys to the SDK. Results are read
 * from the SDK's static Cfg and User state, from the requests AppHost.server recorded, or from the
 * Robolectric log.
 */
package com.belnebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import com.belnebex.core.ApiServer;
import com.belnebex.core.Cfg;
import com.belnebex.core.User;
import com.jalvenex.AppConfig;

import org.cocos2dx.cpp.AppActivity;
import org.cocos2dx.cpp.AppHost;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BelneBexTest {

    /**
     * Collects log lines of one priority, a Log constant such as Log.ERROR, whose tag starts with
     * "BelneBex.". Each line is "tag message", so tests can match a whole line with contains.
     */
    private static List<String> logs(int type) {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogs())
            if (item.tag.startsWith("BelneBex.") && item.type == type) lines.add(item.tag + " " + item.msg);
        return lines;
    }

    @Test
    public void emptyKeyIsRejectedThenGoodKeysInitialize() throws Exception {
        // The id is blanked first, so the next assert shows that the rejected call stored nothing
        // in its place.
        Cfg.BelneBex_AppId = "";
        BelneBex.setAppIdAndSecret(RuntimeEnvironment.getApplication(), "", "secret", BelneBex.Orientation.PORTRAIT);
        assertEquals("", Cfg.BelneBex_AppId);
        // The expected text must equal the logged line exactly, tag and wording included.
        assertTrue(logs(Log.ERROR).contains("BelneBex.BelneBex setAppIdAndSecret: AppKey cannot be null of empty"));

        // A real launch then initializes with AppConfig's keys and leaves Cfg in LANDSCAPE
        // orientation.
        AppHost.launch();
        assertEquals(AppConfig.BelneBex_appId, Cfg.BelneBex_AppId);
        assertEquals(AppConfig.BelneBex_appSecret, Cfg.BelneBex_AppSecret);
        assertEquals(BelneBex.Orientation.LANDSCAPE, Cfg.AppOrientation);
    }

    @Test
    public void userCustomIdIsKeptAcrossStartsAndNeedsInit() throws Exception {
        ActivityController<AppActivity> app = AppHost.launch();
        BelneBex.setUserCustomId("player-7");
        assertEquals("player-7", BelneBex.getUserCustomId());

        String appId = Cfg.BelneBex_AppId;
        // With the app id blanked, the SDK counts as not set up. The getter gives "" and the later
        // restart shows that "other" was never stored.
        Cfg.BelneBex_AppId = "";
        BelneBex.setUserCustomId("other");
        assertEquals("", BelneBex.getUserCustomId());
        // The id is restored before the restart so the next launch initializes normally.
        Cfg.BelneBex_AppId = appId;

        // The app starts again: a new process has no User in memory
        app.pause().stop().destroy();
        Field user = User.class.getDeclaredField("sInstance");
        user.setAccessible(true);
        // Nulling User.sInstance drops the in-memory user, so the id read afterwards must come
        // from outside that instance.
        user.set(null, null);
        AppHost.launch();
        assertEquals("player-7", BelneBex.getUserCustomId());
    }

    @Test
    public void fixInAppPurchaseReachesServerInSession() throws Exception {
        AppHost.launch();
        // Two run steps let the session's earlier requests reach the server, so a previous request
        // exists whose reqSeq the purchase must follow.
        AppHost.run(2);
        List<ApiServer.Request> requests = AppHost.server.requests;
        int before = requests.size();

        BelneBex.fixInAppPurchase("coins_100", 0.99f, "USD");
        // The purchase is only sent on the next step, and exactly one new request is expected.
        AppHost.run(1);

        assertEquals(before + 1, requests.size());
        ApiServer.Request iap = requests.get(before);
        assertEquals("inAppPurchase", iap.action);
        assertEquals(200, iap.status);
        assertEquals(AppConfig.BelneBex_appId, iap.query.get("appId"));
        assertEquals(AppConfig.BelneBex_appSecret, iap.body.get("appSecret"));
        assertEquals("coins_100", iap.body.get("productId"));
        // The float 0.99f is sent as the text "0.99".
        assertEquals("0.99", iap.body.get("productCost"));
        assertEquals("USD", iap.body.get("currency"));
        // reqSeq rises by one from the previous request, and every recorded request carries the
        // same sid, so the purchase went out within the running session.
        int previousSeq = Integer.parseInt(requests.get(before - 1).query.get("reqSeq"));
        assertEquals(previousSeq + 1, Integer.parseInt(iap.query.get("reqSeq")));
        for (ApiServer.Request request : requests)
            assertEquals(iap.query.get("sid"), request.query.get("sid"));
    }

    @Test
    public void setDebugLogSwitchesDebugLines() throws Exception {
        AppHost.launch();
        BelneBex.setDebugLog(true);
        BelneBex.fixInAppPurchase("coins_100", 0.99f, "USD");
        // With debug logging on, DEBUG lines appear from the call itself, before any run step.
        assertFalse(logs(Log.DEBUG).isEmpty());

        // The log is cleared so only lines written after switching off count. The run step also
        // covers the sending of the request.
        ShadowLog.clear();
        BelneBex.setDebugLog(false);
        BelneBex.fixInAppPurchase("coins_100", 0.99f, "USD");
        AppHost.run(1);
        assertTrue(logs(Log.DEBUG).isEmpty());
    }
}
