/*
 * Checks that the AdBannerHolder singleton wraps each banner in a holder layout attached to the
 * current activity's content view. Dropping a banner hides and empties that holder. Once the
 * activity is destroyed, adding fails until a new activity brings a new holder.
 */
package com.belnebex.ads.banner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import org.cocos2dx.cpp.AppActivity;
import org.cocos2dx.cpp.AppHost;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AdBannerHolderTest {

    private final AdBannerHolder holder = AdBannerHolder.getInstance();

    /**
     * After addBannerView, the banner's direct parent is taken to be the holder layout.
     */
    private static ViewGroup holderOf(View banner) {
        return (ViewGroup) banner.getParent();
    }

    @Test
    public void bannerIsLaidOverTheActivityAndDropHidesTheHolder() throws Exception {
        Activity activity = AppHost.launch().get();
        View banner = new View(activity);

        assertTrue(holder.addBannerView(banner));
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertSame(content, holderOf(banner).getParent());
        // A MATCH_PARENT height lays the holder over the whole content area.
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, holderOf(banner).getLayoutParams().height);
        assertEquals(View.VISIBLE, holderOf(banner).getVisibility());

        // The holder is kept before the drop, because afterwards the banner no longer has it as a
        // parent.
        ViewGroup holderLayout = holderOf(banner);
        holder.dropBannerView(banner);
        assertEquals(View.GONE, holderLayout.getVisibility());
        assertEquals(0, holderLayout.getChildCount());
    }

    @Test
    public void holderFollowsTheActivity() throws Exception {
        ActivityController<AppActivity> first = AppHost.launch();
        View banner = new View(first.get());
        assertTrue(holder.addBannerView(banner));
        ViewGroup firstHolder = holderOf(banner);

        first.pause().stop().destroy();
        // With the only activity destroyed, there is nothing to attach to, so adding returns
        // false.
        assertFalse(holder.addBannerView(new View(first.get())));

        Activity next = AppHost.launch().get();
        View nextBanner = new View(next);
        assertTrue(holder.addBannerView(nextBanner));
        // The new activity gets a new holder, attached to its own content view.
        assertNotSame(firstHolder, holderOf(nextBanner));
        assertSame(next.findViewById(android.R.id.content), holderOf(nextBanner).getParent());
    }
}
