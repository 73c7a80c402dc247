// Stand-in for the Yandex Mobile Ads SDK's app-open ads (an ad service, not rebuilt here), with
// the rules of AdLoader and FullScreenAd.
package com.yandex.mobile.ads.appopenad

import android.content.Context
import com.yandex.mobile.ads.common.AdLoadListener
import com.yandex.mobile.ads.common.AdLoader
import com.yandex.mobile.ads.common.FullScreenAd
import com.yandex.mobile.ads.common.FullScreenAdEventListener

class AppOpenAd : FullScreenAd()

interface AppOpenAdEventListener : FullScreenAdEventListener

interface AppOpenAdLoadListener : AdLoadListener<AppOpenAd>

/**
 * The context is ignored, and loads answer synchronously, unlike the SDK's network load.
 */
class AppOpenAdLoader(context: Context) : AdLoader<AppOpenAd>(::AppOpenAd)
