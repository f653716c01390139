/*
 * Checks app start-up and shutdown: the Application and AppActivity statics, the keys and activity
 * handed to the BelneBex Controller, the lifecycle steps each Jalvenex library logs under its
 * DukLib tag, Device attribute lookups and the OneSignal push id callback. An older activity that
 * ends after a newer one has started must not clear the shared references to the newer one.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.Settings;

import com.belnebex.core.Cfg;
import com.belnebex.core.Controller;
import com.jalvenex.AppConfig;
import com.jalvenex.Device;
import com.jalvenex.JalvenexLibs;
import com.jalvenex.NativeSide;
import com.jalvenex.Gateway.OneSignalGateway;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /**
     * Returns, in order, the messages logged under the tag "DukLib." plus the library name.
     */
    private static List<String> logs(String lib) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("DukLib." + lib)) messages.add(item.msg);
        return messages;
    }

    @Test
    public void startRunsEachLibraryThroughTheLifecycle() throws Exception {
        // Library logging is switched on before launch so the lifecycle lines get written.
        JalvenexLibs.isLogEnabled = true;
        ActivityController<AppActivity> app = AppHost.launch();
        assertSame(RuntimeEnvironment.getApplication(), AppApplication.shared());
        assertSame(app.get(), AppActivity.shared());
        // AdsGateway handed BelneBex AppConfig's keys and the activity
        assertEquals(AppConfig.BelneBex_appId, Cfg.BelneBex_AppId);
        assertEquals(AppConfig.BelneBex_appSecret, Cfg.BelneBex_AppSecret);
        assertSame(app.get(), Controller.getAppActivity());

        app.pause().stop().destroy();
        assertNull(AppActivity.shared());
        // Destroying the only activity clears both shared references.
        assertNull(Controller.getAppActivity());
        // Core logs exactly these four steps in order, and nothing for start or stop.
        assertEquals(List.of("AppActivity.onCreate", "AppActivity.onResume",
                "AppActivity.onPause", "AppActivity.onDestroy"), logs("Core"));
        for (String step : new String[]{"onCreate", "onResume", "onPause", "onDestroy"}) {
            assertTrue(step, logs("Facebook").contains(step));
            assertTrue(step, logs("AdsGateway").contains(step));
        }
        // InAppPurchase logs only create and destroy.
        assertEquals(List.of("onCreate", "onDestroy"), logs("InAppPurchase"));
    }

    @Test
    public void olderActivityEndingAfterANewerOneLeavesTheNewerShared() throws Exception {
        ActivityController<AppActivity> older = AppHost.launch();
        older.pause();
        ActivityController<AppActivity> newer = AppHost.launch();
        // The older activity is destroyed after the newer one launched, so its onDestroy must
        // leave the newer one in place.
        older.stop().destroy();
        assertSame(newer.get(), AppActivity.shared());
        assertSame(newer.get(), Controller.getAppActivity());
    }

    @Test
    public void deviceAttributes() throws Exception {
        ActivityController<AppActivity> app = AppHost.launch();
        // Without an ANDROID_ID, DeviceId is "undefined". Once one is set in Settings.Secure it is
        // returned unchanged.
        assertEquals("undefined", Device.getDeviceAttrByKey("DeviceId"));
        Settings.Secure.putString(AppActivity.shared().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        assertEquals("a1b2c3", Device.getDeviceAttrByKey("DeviceId"));
        // DeviceName consists of four parts joined by "::".
        assertEquals(4, Device.getDeviceAttrByKey("DeviceName").split("::").length);
        assertEquals(android.os.Build.VERSION.RELEASE, Device.getDeviceAttrByKey("SystemVersion"));
        // A key the lookup does not know, and a null key, both give "".
        assertEquals("", Device.getDeviceAttrByKey("Battery"));
        assertEquals("", Device.getDeviceAttrByKey(null));
        app.pause().stop().destroy();
        // With the activity destroyed, even DeviceId gives "".
        assertEquals("", Device.getDeviceAttrByKey("DeviceId"));
    }

    @Test
    public void pushUserIdOnlyAfterStartSession() throws Exception {
        AppHost.launch();
        NativeSide.calls.clear();
        OneSignalGateway.getPushUserId();
        OneSignalGateway.startSession();
        OneSignalGateway.getPushUserId();
        // Idling delivers both answers in call order: the first, made before startSession, reports
        // "#ServiceNotStarted", and the second carries an id that is neither empty nor starts with
        // "#".
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, NativeSide.calls.size());
        assertEquals("getPushUserIdDidDetected #ServiceNotStarted", NativeSide.calls.get(0));
        String id = NativeSide.calls.get(1).substring("getPushUserIdDidDetected ".length());
        assertFalse(id.startsWith("#") || id.isEmpty());
    }
}
