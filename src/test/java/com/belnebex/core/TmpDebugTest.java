package com.belnebex.core;
import android.os.SystemClock;
import com.belnebex.ads.interstitial.AdInterstitial;
import org.cocos2dx.cpp.AppHost;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
@RunWith(RobolectricTestRunner.class)
public class TmpDebugTest {
  void p(String w) { System.out.println("DBG " + w + " elapsed=" + SystemClock.elapsedRealtime() + " since=" + (Controller.getInstance()==null?null:Controller.getInstance().getSecondsSinceInitialized()) + " sleep=" + Cfg.InterstitialSleepTimeout + " q=" + Cfg.InterstitialAdNetworksQueue); }
  @Test public void a() throws Exception { p("a0"); AppHost.launch(); p("a1"); AppHost.run(3); p("a2"); }
  @Test public void b() throws Exception { p("b0"); AppHost.launch(); p("b1"); AppHost.run(3); p("b2");
    AdInterstitial.setSleepTimeout((int) Controller.getInstance().getSecondsSinceInitialized() + 3); p("b3"); System.out.println("DBG ready=" + AdInterstitial.isReady()); }
}
