package com.belnebex.mediation;

/**
 * A network's rewarded-video format.
 */
public interface MediationModuleRewardedVideo {
}
