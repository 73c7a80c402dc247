/*
 * Makes Yandex Mobile Ads interstitial and app-open ads callable from JavaScript as promise-based
 * functions, and registers a banner view component. Both ad kinds work as load then show. A load
 * stores the ad in a field and resolves true or false. A show takes the stored ad, displays it
 * over the current activity, and resolves "shown", "error" or "no_fill". A flag for each kind
 * turns away a second show while one is running, and every finished show clears the stored ad, so
 * another load is needed before the next show.
 */
package com.almevik.yandexads

import com.yandex.mobile.ads.appopenad.AppOpenAd
import com.yandex.mobile.ads.appopenad.AppOpenAdEventListener
import com.yandex.mobile.ads.appopenad.AppOpenAdLoadListener
import com.yandex.mobile.ads.appopenad.AppOpenAdLoader
import com.yandex.mobile.ads.common.AdError
import com.yandex.mobile.ads.common.AdRequest
import com.yandex.mobile.ads.common.AdRequestError
import com.yandex.mobile.ads.common.ImpressionData
import com.yandex.mobile.ads.common.YandexAds
import com.yandex.mobile.ads.interstitial.InterstitialAd
import com.yandex.mobile.ads.interstitial.InterstitialAdEventListener
import com.yandex.mobile.ads.interstitial.InterstitialAdLoadListener
import com.yandex.mobile.ads.interstitial.InterstitialAdLoader

import expo.modules.kotlin.Promise
import expo.modules.kotlin.functions.Queues
import expo.modules.kotlin.modules.Module
import expo.modules.kotlin.modules.ModuleDefinition
import expo.modules.kotlin.views.decorators.UseCSSProps

class YandexAdsModule : Module() {
    /**
     * Built lazily from the application context on first use. If no React context exists at that
     * moment, lazy caches the null, and every later interstitial load resolves false.
     */
    private val interstitialLoader: InterstitialAdLoader? by lazy {
        appContext.reactContext?.applicationContext?.let { InterstitialAdLoader(it) }
    }

    /**
     * Built and cached the same way as interstitialLoader, for app-open ads.
     */
    private val appOpenLoader: AppOpenAdLoader? by lazy {
        appContext.reactContext?.applicationContext?.let { AppOpenAdLoader(it) }
    }

    /**
     * Holds the last successfully loaded ad until a show finishes. A failed load also sets it to
     * null, so it drops any earlier ad.
     */
    private var interstitial: InterstitialAd? = null
    private var appOpen: AppOpenAd? = null
    /**
     * Set just before show() and reset only by the finish method, so it stays true until a
     * listener callback or an exception ends the show.
     */
    private var interstitialShowing = false
    private var appOpenShowing = false

    /**
     * The promise is settled later from the load listener, not when this method returns. It
     * resolves false immediately if no loader exists.
     */
    private fun loadInterstitial(placementId: String, promise: Promise) {
        val loader = interstitialLoader
        if (loader == null) {
            promise.resolve(false)
            return
        }

        loader.loadAd(AdRequest.Builder(placementId).build(), object : InterstitialAdLoadListener {
            override fun onAdLoaded(ad: InterstitialAd) {
                interstitial = ad
                promise.resolve(true)
            }

            override fun onAdFailedToLoad(error: AdRequestError) {
                interstitial = null
                promise.resolve(false)
            }
        })
    }

    /**
     * Resolves "error" while another interstitial is on screen, and "no_fill" when no ad is loaded
     * or no activity exists. Otherwise the promise stays pending until the ad is dismissed
     * ("shown") or fails to show ("error").
     */
    private fun showInterstitial(placementId: String, promise: Promise) {
        if (interstitialShowing) {
            promise.resolve("error")
            return
        }

        val activity = appContext.currentActivity
        val ad = interstitial
        if (activity == null || ad == null) {
            promise.resolve("no_fill")
            return
        }

        // Set before the listener is attached so a call arriving during display is refused. Every
        // exit path goes through finishInterstitialShow to clear it.
        interstitialShowing = true
        try {
            ad.setAdEventListener(object : InterstitialAdEventListener {
                override fun onAdShown() {}
                override fun onAdImpression(data: ImpressionData?) {}
                override fun onAdClicked() {}
                override fun onAdFailedToShow(error: AdError) {
                    finishInterstitialShow(ad, promise, "error")
                }

                override fun onAdDismissed() {
                    finishInterstitialShow(ad, promise, "shown")
                }
            })
            ad.show(activity)
        } catch (_: Throwable) {
            finishInterstitialShow(ad, promise, "error")
        }
    }

    /**
     * Single exit for a show. It detaches the listener so later callbacks from this ad cannot
     * resolve the promise again, drops the used ad, clears the flag, and then resolves.
     */
    private fun finishInterstitialShow(ad: InterstitialAd, promise: Promise, result: String) {
        try {
            ad.setAdEventListener(null)
        } catch (_: Throwable) {
            // Failing to detach the listener must not keep the promise pending.
        }
        interstitial = null
        interstitialShowing = false
        promise.resolve(result)
    }

    /**
     * Follows the same steps as loadInterstitial, storing the result in appOpen.
     */
    private fun loadAppOpen(placementId: String, promise: Promise) {
        val loader = appOpenLoader
        if (loader == null) {
            promise.resolve(false)
            return
        }

        loader.loadAd(AdRequest.Builder(placementId).build(), object : AppOpenAdLoadListener {
            override fun onAdLoaded(ad: AppOpenAd) {
                appOpen = ad
                promise.resolve(true)
            }

            override fun onAdFailedToLoad(error: AdRequestError) {
                appOpen = null
                promise.resolve(false)
            }
        })
    }

    /**
     * Same guard, results and flow as showInterstitial, with appOpenShowing as the flag and
     * finishAppOpenShow as the only exit.
     */
    private fun showAppOpen(placementId: String, promise: Promise) {
        if (appOpenShowing) {
            promise.resolve("error")
            return
        }

        val activity = appContext.currentActivity
        val ad = appOpen
        if (activity == null || ad == null) {
            promise.resolve("no_fill")
            return
        }

        appOpenShowing = true
        try {
            ad.setAdEventListener(object : AppOpenAdEventListener {
                override fun onAdShown() {}
                override fun onAdImpression(data: ImpressionData?) {}
                override fun onAdClicked() {}
                override fun onAdFailedToShow(error: AdError) {
                    finishAppOpenShow(ad, promise, "error")
                }

                override fun onAdDismissed() {
                    finishAppOpenShow(ad, promise, "shown")
                }
            })
            ad.show(activity)
        } catch (_: Throwable) {
            finishAppOpenShow(ad, promise, "error")
        }
    }

    /**
     * Same cleanup as finishInterstitialShow, applied to the app-open fields.
     */
    private fun finishAppOpenShow(ad: AppOpenAd, promise: Promise, result: String) {
        try {
            ad.setAdEventListener(null)
        } catch (_: Throwable) {
            // Failing to detach the listener must not keep the promise pending.
        }
        appOpen = null
        appOpenShowing = false
        promise.resolve(result)
    }

    override fun definition() = ModuleDefinition {
        Name("YandexAds")

        // Checks only that an activity is attached, which the show calls need; it does not check
        // the ad SDK.
        AsyncFunction("isAvailableAsync") {
            appContext.currentActivity != null
        }.runOnQueue(Queues.MAIN)

        AsyncFunction("initializeAsync") {
            // No-op; kept for the JS API.
        }

        AsyncFunction("loadInterstitialAsync") { placementId: String, promise: Promise ->
            loadInterstitial(placementId, promise)
        }.runOnQueue(Queues.MAIN)

        AsyncFunction("showInterstitialAsync") { placementId: String, promise: Promise ->
            showInterstitial(placementId, promise)
        }.runOnQueue(Queues.MAIN)

        AsyncFunction("loadAppOpenAsync") { placementId: String, promise: Promise ->
            loadAppOpen(placementId, promise)
        }.runOnQueue(Queues.MAIN)

        AsyncFunction("showAppOpenAsync") { placementId: String, promise: Promise ->
            showAppOpen(placementId, promise)
        }.runOnQueue(Queues.MAIN)

        // Resolves quietly without showing anything when no activity is attached.
        AsyncFunction("showDebugPanelAsync") {
            appContext.currentActivity?.let { activity ->
                YandexAds.showDebugPanel(activity)
            }
        }.runOnQueue(Queues.MAIN)

        // Each prop is passed to the matching setter on the view. releaseAd runs when the view is
        // destroyed, so the banner's ad is released along with it.
        View(YandexAdsBannerView::class) {
            UseCSSProps()

            Prop("adUnitId") { view: YandexAdsBannerView, adUnitId: String ->
                view.setAdUnitId(adUnitId)
            }
            Prop("maxHeight") { view: YandexAdsBannerView, maxHeight: Int ->
                view.setMaxHeight(maxHeight)
            }
            Prop("sticky") { view: YandexAdsBannerView, sticky: Boolean ->
                view.setSticky(sticky)
            }

            Events("onLoad", "onError")

            OnViewDestroys { view: YandexAdsBannerView ->
                view.releaseAd()
            }
        }
    }
}
