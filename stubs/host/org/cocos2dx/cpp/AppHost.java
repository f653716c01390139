package org.cocos2dx.cpp;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.belnebex.core.ApiServer;
import com.belnebex.core.Cfg;
import com.jalvenex.AppConfig;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * The app's start in its host: Robolectric plays Android and the device. Starts the BelneBex API
 * server stand-in on 127.0.0.1 (serving AppConfig's app, Unity Ads in both queues), points
 * Cfg.BelneBex_SyncUrl at it, launches AppActivity through the manifest's launcher intent and lets
 * the clock run. Run it with: mvn -B test -Dtest=AppHost
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {

    public static ApiServer server;

    public static ActivityController<AppActivity> launch() throws Exception {
        if (server == null) {
            server = ApiServer.start(AppConfig.BelneBex_appId, AppConfig.BelneBex_appSecret,
                    "ua", "ua", "unity-game-1", "video", "rewardedVideo");
        }
        Cfg.BelneBex_SyncUrl = server.url();
        // SyncTask's request runs in line, so each tick's answer is there when the clock stops
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Context app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(AppActivity.class, launcher).setup();
    }

    /** Moves the clock on second by second, running what falls due. */
    public static void run(int seconds) {
        for (int i = 0; i < seconds; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }

    @Test
    public void start() throws Exception {
        launch();
        run(10);
        System.out.println("AppHost: activity=" + AppActivity.shared()
                + " requests=" + server.requests
                + " unityAds=" + com.unity3d.ads.UnityAds.isInitialized());
    }
}
