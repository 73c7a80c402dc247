// Stand-in for the Yandex Mobile Ads SDK's common types (an ad service, not rebuilt here): a load fills
// when the request's ad unit id is not blank, and a shown ad is a plain full-screen dialog.
package com.yandex.mobile.ads.common

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog

class AdRequest private constructor(val adUnitId: String) {
  class Builder(private val adUnitId: String) {
    fun build() = AdRequest(adUnitId)
  }
}

class AdRequestError(val description: String)

class AdError(val description: String)

class ImpressionData

object YandexAds {
  fun showDebugPanel(activity: Activity) {
    // Shows only a titled dialog here, not the SDK's debug panel.
    AlertDialog.Builder(activity).setTitle("Ads debug panel").show()
  }
}

interface AdLoadListener<A> {
  fun onAdLoaded(ad: A)
  fun onAdFailedToLoad(error: AdRequestError)
}

open class AdLoader<A>(private val create: () -> A) {
  /**
   * Answers before loadAd returns, whereas the SDK reports after a network request.
   */
  fun loadAd(request: AdRequest, listener: AdLoadListener<A>) =
    if (request.adUnitId.isBlank()) listener.onAdFailedToLoad(AdRequestError("No ad unit id")) else listener.onAdLoaded(create())
}

interface FullScreenAdEventListener {
  fun onAdShown()
  fun onAdImpression(data: ImpressionData?)
  fun onAdClicked()
  fun onAdFailedToShow(error: AdError)
  fun onAdDismissed()
}

open class FullScreenAd {
  private var listener: FullScreenAdEventListener? = null

  fun setAdEventListener(listener: FullScreenAdEventListener?) {
    this.listener = listener
  }

  /** Shows the ad over [activity] until the person closes it. */
  fun show(activity: Activity) {
    if (activity.isFinishing || activity.isDestroyed) {
      listener?.onAdFailedToShow(AdError("The activity is gone"))
      return
    }
    Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen).apply {
      setOnDismissListener { listener?.onAdDismissed() }
      show()
    }
    listener?.onAdShown()
    listener?.onAdImpression(ImpressionData())
  }
}
