package com.belnebex.mediation;

import com.belnebex.enums.AdNetwork;
import com.belnebex.interfaces.IActivityEvents;

/**
 * One ad network's SDK as Mediation drives it: found by reflection, initialized from the init queue,
 * and told of the activity's lifecycle.
 */
public interface MediationProvider extends IActivityEvents {

    AdNetwork getAdNetwork();

    MediationModuleBanner getInstanceModuleBanner();

    MediationModuleInterstitial getInstanceModuleInterstitial();

    MediationModuleRewardedVideo getInstanceModuleRewardedVideo();

    boolean isInitialized();

    void initializeSdk();
}
