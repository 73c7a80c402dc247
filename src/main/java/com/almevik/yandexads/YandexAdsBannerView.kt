package com.almevik.yandexads

import android.content.Context
import android.view.ViewGroup
import android.widget.LinearLayout
import com.yandex.mobile.ads.banner.BannerAdEventListener
import com.yandex.mobile.ads.banner.BannerAdSize
import com.yandex.mobile.ads.banner.BannerAdView
import com.yandex.mobile.ads.common.AdRequest
import com.yandex.mobile.ads.common.AdRequestError
import com.yandex.mobile.ads.common.ImpressionData
import expo.modules.kotlin.AppContext
import expo.modules.kotlin.viewevent.EventDispatcher
import expo.modules.kotlin.views.ExpoView
import kotlin.math.roundToInt

class YandexAdsBannerView(context: Context, appContext: AppContext) : ExpoView(context, appContext) {
  // Children are laid out by Android's layout pass.
  override val shouldUseAndroidLayout = true

  private val onLoad by EventDispatcher()
  private val onError by EventDispatcher()

  private var adUnitId: String? = null
  /**
   * Maximum height in dp, passed only to inline sizes.
   */
  private var maxHeight: Int = 50

  // Sticky mode only changes the size handed to the same BannerAdView.
  private var sticky: Boolean = false

  // Size most recently handed to [adView]; its height is reported back in onLoad.
  private var currentAdSize: BannerAdSize? = null

  // Width in dp from the last size change that triggered a load.
  private var requestedWidthDp = 0

  private val adView = BannerAdView(context).apply {
    // Full width; height follows the ad.
    layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    setBannerAdEventListener(object : BannerAdEventListener {
      override fun onAdLoaded() {
        // -1 means no size was ever set, and onLoad then sends an empty map.
        val height = currentAdSize?.height ?: -1
        onLoad(if (height > 0) mapOf("height" to height) else emptyMap())
      }
      override fun onAdFailedToLoad(e: AdRequestError) = onError(emptyMap())
      override fun onAdClicked() {}
      override fun onImpression(data: ImpressionData?) {}
    })
  }

  init {
    // Keeps the banner at the bottom when this view is taller than the ad.
    gravity = android.view.Gravity.BOTTOM
    addView(adView)
  }

  fun setAdUnitId(value: String) {
    adUnitId = value
    load()
  }

  /**
   * Reloads even when the value is unchanged, unlike setSticky.
   */
  fun setMaxHeight(value: Int) {
    maxHeight = value
    load()
  }

  fun setSticky(value: Boolean) {
    if (sticky == value) return
    sticky = value
    load()
  }

  // Destroys the native banner view.
  fun releaseAd() {
    adView.destroy()
  }

  private fun load() {
    val unitId = adUnitId ?: return
    // Width is 0 before the first layout, and onSizeChanged calls load once a width is known.
    if (width <= 0) return
    // Width, sticky and maxHeight are read when the posted block runs, not when load is called.
    post {
      currentAdSize = if (sticky) {
        BannerAdSize.sticky(context, width.toDp())
      } else {
        BannerAdSize.inline(context, width.toDp(), maxHeight)
      }
      adView.setAdSize(currentAdSize!!)
      adView.loadAd(AdRequest.Builder(unitId).build())
    }
  }

  /**
   * Rounds px to dp, e.g. 1080 px at density 2.75 is 392.7, which becomes 393.
   */
  private fun Int.toDp(): Int = (this.toFloat() / resources.displayMetrics.density).roundToInt()

  override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
    super.onSizeChanged(w, h, oldw, oldh)
    // Reload whenever the width in dp changes.
    val liveWidth = w.toDp()
    // Pixel changes that round to the same dp do not trigger a reload.
    if (liveWidth != requestedWidthDp) {
      requestedWidthDp = liveWidth
      load()
    }
  }
}
