/*
 * Keeps one registry of ad network providers and their banner, interstitial and rewarded-video
 * modules, keyed by AdNetwork. initialize loads a fixed list of provider classes by name through
 * reflection and registers each one it finds; a class that cannot be found or called is logged and
 * skipped. Each tick, onExecTickLogic takes networks from the head of Cfg.InitAdNetworksQueue and
 * starts the SDK of each one that has a registered provider, up to Cfg.InitAdNetworks_CountPerTick
 * per tick. Activity lifecycle calls go to every registered provider. The module getters return
 * null until a provider with that module is registered.
 */
package com.belnebex.mediation;

import com.belnebex.core.Cfg;
import com.belnebex.core.Logger;
import com.belnebex.enums.AdNetwork;
import com.belnebex.interfaces.IActivityEvents;
import com.belnebex.interfaces.ITickEvents;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;

public class Mediation implements IActivityEvents, ITickEvents{

    private static final String TAG = "Mediation";

    /**
     * Created on the first getInstance call.
     */
    private static Mediation sInstance = null;

    /**
     * Holds at most one provider per network; the first one registered is kept.
     */
    private final HashMap<AdNetwork, MediationProvider> providersList = new HashMap<>();
    private final HashMap<AdNetwork, MediationModuleBanner> modulesBanner = new HashMap<>();
    private final HashMap<AdNetwork, MediationModuleInterstitial> modulesInterstitial = new HashMap<>();
    private final HashMap<AdNetwork, MediationModuleRewardedVideo> modulesRewardedVideo = new HashMap<>();

    private Mediation() {}

    /**
     * Synchronized so that concurrent first calls still create a single instance.
     */
    public static synchronized Mediation getInstance() {
        if (sInstance == null)
            sInstance = new Mediation();

        return sInstance;
    }

    public void initialize(){
        this.initializeModules();
    }

    @SuppressWarnings("WeakerAccess")
    void initializeModules(){

        // Names are resolved at runtime, so a provider class missing from the build only produces
        // a logged ClassNotFoundException.
        final String[] adNetworkProviders = new String[]{
                "com.belnebex.mediation.admob.AdmobProvider",
                "com.belnebex.mediation.applovin.AppLovinProvider",
                "com.belnebex.mediation.chartboost.ChartboostProvider",
                "com.belnebex.mediation.facebookads.FacebookAdsProvider",
                "com.belnebex.mediation.unityads.UnityAdsProvider"
        };

        for(int i = 0; i < adNetworkProviders.length; i++){
            try {
                final String adNetworkProvider = adNetworkProviders[i];

                final Class<?> classProvider = Class.forName(adNetworkProvider);
                // Each provider class must declare a static no-argument getInstance; invoke(null)
                // calls it with no target object.
                final Method classMethod = classProvider.getDeclaredMethod("getInstance");
                final MediationProvider provider = (MediationProvider) classMethod.invoke(null);
                this.initializeProviderAndModules(provider);

                Logger.debug(TAG, "initializeModules", "Provider class ["+ adNetworkProvider +"] successfully initialized");
            }
            catch(ClassNotFoundException e){
                Logger.exception(TAG, "initializeModules", e);
            }
            catch (NoSuchMethodException e) {
                Logger.exception(TAG, "initializeModules", e);
            }
            catch (IllegalAccessException e) {
                Logger.exception(TAG, "initializeModules", e);
            }
            catch (IllegalArgumentException e) {
                Logger.exception(TAG, "initializeModules", e);
            }
            catch (InvocationTargetException e) {
                Logger.exception(TAG, "initializeModules", e);
            }
        }
    }

    /**
     * A second provider for an already registered network is ignored, so neither the provider nor
     * any of its modules replaces the first one's.
     */
    void initializeProviderAndModules(final MediationProvider provider){
        final AdNetwork providerAdNetwork = provider.getAdNetwork();

        if(this.providersList.containsKey(providerAdNetwork))
            return;

        this.providersList.put(providerAdNetwork, provider);

        // A module is stored only when the provider returns one, so getModuleBanner gives null for
        // a network whose provider has no banner.
        final MediationModuleBanner moduleBannerInstance = provider.getInstanceModuleBanner();
        if(moduleBannerInstance != null)
            this.modulesBanner.put(providerAdNetwork, moduleBannerInstance);

        final MediationModuleInterstitial moduleInterstitialInstance = provider.getInstanceModuleInterstitial();
        if(moduleInterstitialInstance != null)
            this.modulesInterstitial.put(providerAdNetwork, moduleInterstitialInstance);

        final MediationModuleRewardedVideo moduleRewardedVideoInstance = provider.getInstanceModuleRewardedVideo();
        if(moduleRewardedVideoInstance != null)
            this.modulesRewardedVideo.put(providerAdNetwork, moduleRewardedVideoInstance);
    }

    /**
     * Returns null for a network with no registered provider, which the tick logic then skips.
     */
    private MediationProvider getProvider(final AdNetwork adNetwork){

        MediationProvider provider = null;

        if(this.providersList.containsKey(adNetwork))
            provider = this.providersList.get(adNetwork);

        return provider;
    }

    public MediationModuleBanner getModuleBanner(final AdNetwork adNetwork){
        MediationModuleBanner module = null;

        if(this.modulesBanner.containsKey(adNetwork))
            module = this.modulesBanner.get(adNetwork);

        return module;
    }

    public MediationModuleInterstitial getModuleInterstitial(final AdNetwork adNetwork){
        MediationModuleInterstitial module = null;

        if(this.modulesInterstitial.containsKey(adNetwork))
            module = this.modulesInterstitial.get(adNetwork);

        return module;
    }

    public MediationModuleRewardedVideo getModuleRewardedVideo(final AdNetwork adNetwork){
        MediationModuleRewardedVideo module = null;

        if(this.modulesRewardedVideo.containsKey(adNetwork))
            module = this.modulesRewardedVideo.get(adNetwork);

        return module;
    }

    @Override
    public void onExecTickLogic(){
        // Example with a limit of 2, queue [ADMOB, UNITY_ADS, APPLOVIN, CHARTBOOST] and no
        // provider for UNITY_ADS: one tick starts ADMOB, drops UNITY_ADS without counting it,
        // starts APPLOVIN and stops, leaving CHARTBOOST for the next tick.
        try{
            int adNetworksCount = 0;

            do{
                if(Cfg.InitAdNetworksQueue.size() <= 0)
                    break;

                final AdNetwork adNetwork = Cfg.InitAdNetworksQueue.get(0);
                // The head is removed before its SDK starts, so a network whose start throws is
                // not retried.
                Cfg.InitAdNetworksQueue.removeElementAt(0);

                MediationProvider provider = this.getProvider(adNetwork);

                if(provider != null){
                    provider.initializeSdk();
                    adNetworksCount++;
                }
            }
            // A non-positive per-tick count means no limit
            while(Cfg.InitAdNetworks_CountPerTick <= 0 || adNetworksCount < Cfg.InitAdNetworks_CountPerTick);
        }
        catch(Exception e){
            // An exception ends this tick's loop; the networks still queued are handled on later
            // ticks.
            Logger.exception(TAG, "onExecTickLogic", e);
        }
    }

    @Override
    public void onActivityCreate() {
        // HashMap iteration order is not defined, so providers are notified in no fixed order.
        for(MediationProvider provider : this.providersList.values())
            provider.onActivityCreate();
    }

    @Override
    public void onActivityResume() {
        for(MediationProvider provider : this.providersList.values())
            provider.onActivityResume();
    }

    @Override
    public void onActivityPause() {
        for(MediationProvider provider : this.providersList.values())
            provider.onActivityPause();
    }

    @Override
    public void onActivityDestroy() {
        for(MediationProvider provider : this.providersList.values())
            provider.onActivityDestroy();
    }
}
