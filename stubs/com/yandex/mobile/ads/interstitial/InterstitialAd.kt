// Stand-in for the Yandex Mobile Ads SDK's interstitial ads (an ad service, not rebuilt here), with
// the rules of AdLoader and FullScreenAd.
package com.yandex.mobile.ads.interstitial

import android.content.Context
import com.yandex.mobile.ads.common.AdLoadListener
import com.yandex.mobile.ads.common.AdLoader
import com.yandex.mobile.ads.common.FullScreenAd
import com.yandex.mobile.ads.common.FullScreenAdEventListener

class InterstitialAd : FullScreenAd()

interface InterstitialAdEventListener : FullScreenAdEventListener

interface InterstitialAdLoadListener : AdLoadListener<InterstitialAd>

/**
 * The context is ignored here and nothing is fetched over the network.
 */
class InterstitialAdLoader(context: Context) : AdLoader<InterstitialAd>(::InterstitialAd)
