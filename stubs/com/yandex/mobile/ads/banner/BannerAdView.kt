// Stand-in for the Yandex Mobile Ads SDK's banners (an ad service, not rebuilt here): a load fills
// when the ad unit id is not blank and a size is set, and shows a plain block of that size's height.
package com.yandex.mobile.ads.banner

import android.content.Context
import android.view.View
import com.yandex.mobile.ads.common.AdRequest
import com.yandex.mobile.ads.common.AdRequestError
import com.yandex.mobile.ads.common.ImpressionData
import kotlin.math.roundToInt

class BannerAdSize private constructor(val height: Int) {
  companion object {
    /**
     * Heights are fixed here, 50, or 90 from width 728 up, whereas the SDK works out sticky
     * heights itself.
     */
    fun sticky(context: Context, width: Int) = BannerAdSize(if (width < 728) 50 else 90)

    fun inline(context: Context, width: Int, maxHeight: Int) = BannerAdSize(maxHeight)
  }
}

interface BannerAdEventListener {
  fun onAdLoaded()
  fun onAdFailedToLoad(e: AdRequestError)
  fun onAdClicked()
  fun onImpression(data: ImpressionData?)
}

class BannerAdView(context: Context) : View(context) {
  private var adSize: BannerAdSize? = null
  private var listener: BannerAdEventListener? = null
  private var shownHeight = 0
  private var destroyed = false

  init {
    setBackgroundColor(0xFFB0BEC5.toInt())
  }

  fun setAdSize(size: BannerAdSize) {
    adSize = size
  }

  fun setBannerAdEventListener(listener: BannerAdEventListener?) {
    this.listener = listener
  }

  /**
   * Answers synchronously here, whereas the SDK loads over the network and reports later.
   */
  fun loadAd(request: AdRequest) {
    val size = adSize
    if (destroyed || size == null || request.adUnitId.isBlank()) {
      listener?.onAdFailedToLoad(AdRequestError("No fill"))
      return
    }
    shownHeight = size.height
    requestLayout()
    listener?.onAdLoaded()
    listener?.onImpression(ImpressionData())
  }

  fun destroy() {
    destroyed = true
    shownHeight = 0
    requestLayout()
  }

  override fun onMeasure(widthSpec: Int, heightSpec: Int) = setMeasuredDimension(
    getDefaultSize(0, widthSpec),
    resolveSize((shownHeight * resources.displayMetrics.density).roundToInt(), heightSpec)
  )
}
