package com.belnebex.mediation;

/**
 * A network's banner format.
 */
public interface MediationModuleBanner {
}
