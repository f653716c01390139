/*
 * Keeps one full-window RelativeLayout laid over the current activity's content and places banner
 * views in it, pinned to the top and centred horizontally. addBannerView builds the position
 * rules, gets or lazily creates the holder, makes it visible and adds the view; dropBannerView
 * removes the view and hides the holder. The holder field is the shared state: onActivityDestroy
 * clears it, so the next add attaches a new holder to whatever activity Controller.getAppActivity
 * then returns. Failures are logged and turned into a false result or a silent return instead of
 * being thrown.
 */
package com.belnebex.ads.banner;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.belnebex.core.Controller;
import com.belnebex.core.Logger;
import com.belnebex.interfaces.IActivityEvents;

public class AdBannerHolder implements IActivityEvents {

    private static final String TAG = "Ads.Banner.AdBannerHolder";
    /**
     * Null until the first getHolderLayout call succeeds, and null again after onActivityDestroy.
     */
    private RelativeLayout holderLayout = null;

    // region Singleton
    private static AdBannerHolder sInstance;

    /**
     * Synchronized so two threads calling at the same time on first use cannot create two holders.
     */
    public static synchronized AdBannerHolder getInstance() {
        if (sInstance == null) {
            sInstance = new AdBannerHolder();
        }
        return sInstance;
    }

    private AdBannerHolder() {

    }
    // endregion

    // region IActivityEvents
    @Override
    public void onActivityCreate() {

    }

    @Override
    public void onActivityResume() {

    }

    @Override
    public void onActivityPause() {

    }

    @Override
    public void onActivityDestroy() {
        try {
            // Only the reference is dropped, so the next getHolderLayout builds a holder for the
            // current activity instead of reusing one tied to a destroyed activity.
            holderLayout = null;
        } catch (Exception e) {
            Logger.exception(TAG, "onActivityDestroy", e);
        }
    }
    // endregion

    /**
     * Method to add ad view to holder.
     * @param bannerView Ad view.
     */
    public boolean addBannerView(View bannerView) {

        if (bannerView == null) return false;

        RelativeLayout.LayoutParams bannerLayoutRules = getBannerPositionRules();
        // getBannerPositionRules returns null only when building the params threw.
        if (bannerLayoutRules == null) return false;

        try {
            // This local shadows the field; getHolderLayout also stores the created holder in the
            // field as a side effect.
            RelativeLayout holderLayout = getHolderLayout();
            if (holderLayout == null) return false;

            // Needed because dropBannerView leaves the holder GONE.
            holderLayout.setVisibility(View.VISIBLE);
            // Each call adds another child, so banners from earlier calls stay until they are
            // dropped.
            holderLayout.addView(bannerView, bannerLayoutRules);

            return true;
        } catch (Exception e) {
            Logger.exception(TAG, "addBannerView", e);
            return false;
        }
    }

    /**
     * Method to drop ad view from holder.
     * @param bannerView Ad view.
     */
    public void dropBannerView(View bannerView) {
        try {
            RelativeLayout holderLayout = getHolderLayout();
            if (holderLayout == null) return;

            // A null view still reaches the hide below, so the holder can be hidden without
            // removing anything.
            if (bannerView != null) {
                holderLayout.removeView(bannerView);
            }

            // The holder is hidden even if other banner views remain inside it.
            holderLayout.setVisibility(View.GONE);
        } catch (Exception e) {
            Logger.exception(TAG, "dropBannerView", e);
        }
    }

    /**
     * Method to get holder layout.
     * @return Holder container layout.
     */
    private RelativeLayout getHolderLayout() {

        if (holderLayout == null) {

            try {
                Activity activity = Controller.getAppActivity();
                // When no activity is available the exception is logged, the field stays null,
                // callers get null, and the next call tries again.
                if (activity == null) {
                    throw new Exception("Activity is NULL");
                }

                holderLayout = new RelativeLayout(activity);
                holderLayout.setGravity(Gravity.CENTER_HORIZONTAL);

                RelativeLayout.LayoutParams holderLayoutParams = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                );

                // addContentView lays the holder over the existing content instead of replacing
                // it, and MATCH_PARENT makes it cover the window, so the top rule puts banners at
                // the top of the screen.
                activity.addContentView(
                        holderLayout,
                        holderLayoutParams
                );

            } catch (Exception e) {
                Logger.exception(TAG, "getHolderLayout", e);
            }

        }

        return holderLayout;
    }

    /**
     * Method to get banner gravity position in holder container.
     * @return Banner gravity position.
     */
    private RelativeLayout.LayoutParams getBannerPositionRules() {
        try {
            RelativeLayout.LayoutParams bannerLayoutParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );

            // A new params object is built on every call, so no two banner views share one.
            bannerLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            bannerLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);

            return bannerLayoutParams;
        } catch (Exception e) {
            Logger.exception(TAG, "getBannerPositionRules", e);
            return null;
        }
    }

}
