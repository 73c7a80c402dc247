/*
 * Renders the YandexAds banner view as JS would, through the module's view definition, and
 * collects every event it sends. Each prop change and the first layout are followed by running the
 * main looper, so any work the view posts has finished before the events are read.
 */
package com.almevik.yandexads

import android.os.Looper
import android.view.ViewGroup.LayoutParams
import com.almevik.app.jsModule
import com.almevik.app.launchApp
import expo.modules.ExpoModuleHolder
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class YandexAdsBannerViewTest {
  private val events = mutableListOf<Pair<String, Map<String, Any?>>>()
  private val ads get() = jsModule("YandexAds") as ExpoModuleHolder
  private lateinit var view: YandexAdsBannerView

  /** Renders the banner from JS with [props], laid out across the screen. */
  private fun render(vararg props: Pair<String, Any>) {
    val activity = launchApp().get()
    // Every event the view sends lands in events as a name and a body.
    view = ads.createView(activity) { name, body -> events += name to body } as YandexAdsBannerView
    set(*props)
    activity.setContentView(view, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    shadowOf(Looper.getMainLooper()).idle()
  }

  private fun set(vararg props: Pair<String, Any>) {
    props.forEach { (name, value) -> ads.definition.view!!.setProp(view, name, value) }
    shadowOf(Looper.getMainLooper()).idle()
  }

  @Test
  fun bannerLoadsInlineOrStickyOnceLaidOut() {
    render("adUnitId" to "R-M-1", "maxHeight" to 60)
    assertEquals(listOf("onLoad" to mapOf("height" to 60)), events)
    assertEquals(60, view.getChildAt(0).height)
    events.clear()
    set("sticky" to true)
    // Turning sticky on reloads with a sticky size, and onLoad reports its height of 50.
    assertEquals(listOf("onLoad" to mapOf("height" to 50)), events)
  }

  @Test
  fun blankAdUnitIdSendsOnError() {
    render("adUnitId" to "")
    // A blank ad unit id ends in onError with an empty body, not in onLoad.
    assertEquals(listOf("onError" to emptyMap<String, Any?>()), events)
  }

  @Test
  fun reloadsOnMaxHeightChangedStickyOrNewWidth() {
    render("adUnitId" to "R-M-1")
    events.clear()
    set("maxHeight" to 50, "sticky" to false)
    // Changing two props before the looper runs still gives only one onLoad.
    assertEquals(listOf("onLoad" to mapOf("height" to 50)), events)
    events.clear()
    view.layoutParams.width = view.width / 2
    view.requestLayout()
    shadowOf(Looper.getMainLooper()).idle()
    // A new width alone also reloads, keeping maxHeight at 50.
    assertEquals(listOf("onLoad" to mapOf("height" to 50)), events)
  }

  @Test
  fun tearDownDestroysTheAd() {
    render("adUnitId" to "R-M-1")
    ads.definition.view!!.destroy(view)
    events.clear()
    set("maxHeight" to 60)
    // After teardown a prop change still triggers a load, and that load fails with onError.
    assertEquals(listOf("onError" to emptyMap<String, Any?>()), events)
  }
}
