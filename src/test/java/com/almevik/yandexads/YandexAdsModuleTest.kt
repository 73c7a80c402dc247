/*
 * Checks the YandexAds async functions through callAsync. Every resolve lands in values, so each
 * assertion also catches a promise that resolved twice or never. Interstitial and app-open ads
 * share one pair of helpers, so they are held to the same rules.
 */
package com.almevik.yandexads

import com.almevik.app.callAsync
import com.almevik.app.launchApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class YandexAdsModuleTest {
  private fun ads(function: String, vararg args: Any?) = callAsync("YandexAds", function, *args).values

  private fun loadAndShowOnce(kind: String) {
    launchApp()
    assertEquals(listOf(true), ads("load${kind}Async", "R-M-1"))
    val show = callAsync("YandexAds", "show${kind}Async", "R-M-1")
    // The show stays unresolved while the ad is open and resolves shown only once its dialog is
    // dismissed.
    assertEquals(emptyList<Any?>(), show.values)
    assertEquals(listOf("error"), ads("show${kind}Async", "R-M-1"))
    ShadowDialog.getLatestDialog().dismiss()
    ShadowLooper.idleMainLooper()
    assertEquals(listOf("shown"), show.values)
    // The shown ad is used up, so showing again finds no_fill.
    assertEquals(listOf("no_fill"), ads("show${kind}Async", "R-M-1"))
    assertEquals(listOf(false), ads("load${kind}Async", ""))
  }

  private fun failedLoadAndGoneActivity(kind: String) {
    val controller = launchApp()
    ads("load${kind}Async", "R-M-1")
    ads("load${kind}Async", " ")
    // The failed blank-id load also drops the ad loaded before it.
    assertEquals(listOf("no_fill"), ads("show${kind}Async", "R-M-1"))
    ads("load${kind}Async", "R-M-1")
    controller.get().finish()
    // A finishing activity makes show answer error and still uses up the ad.
    assertEquals(listOf("error"), ads("show${kind}Async", "R-M-1"))
    assertEquals(listOf("no_fill"), ads("show${kind}Async", "R-M-1"))
    ads("load${kind}Async", "R-M-1")
    controller.pause().stop().destroy()
    // With no current activity left, show answers no_fill rather than error.
    assertEquals(listOf("no_fill"), ads("show${kind}Async", "R-M-1"))
  }

  @Test
  fun availableOnlyWithCurrentActivity() {
    val controller = launchApp()
    assertEquals(listOf(true), ads("isAvailableAsync"))
    controller.pause().stop().destroy()
    assertEquals(listOf(false), ads("isAvailableAsync"))
  }

  @Test
  fun initializeResolves() {
    launchApp()
    // Checks only that it resolves once, not the value it resolves with.
    assertEquals(1, ads("initializeAsync").size)
  }

  @Test
  fun interstitialShowsOnceUntilClosed() = loadAndShowOnce("Interstitial")

  @Test
  fun appOpenShowsOnceUntilClosed() = loadAndShowOnce("AppOpen")

  @Test
  fun interstitialFailedLoadOrGoneActivity() = failedLoadAndGoneActivity("Interstitial")

  @Test
  fun appOpenFailedLoadOrGoneActivity() = failedLoadAndGoneActivity("AppOpen")

  @Test
  fun debugPanelOpensOverCurrentActivityOnly() {
    val controller = launchApp()
    ads("showDebugPanelAsync")
    assertEquals("Ads debug panel", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).title)
    ShadowDialog.reset()
    controller.pause().stop().destroy()
    // With no activity it still resolves once, but opens no dialog.
    assertEquals(1, ads("showDebugPanelAsync").size)
    assertNull(ShadowDialog.getLatestDialog())
  }
}
