/*
 * Checks MainActivity under Robolectric through TestApp's helpers: what a launch loads into the
 * React host, when the window carries FLAG_SECURE, and what the back key does. The back-key tests
 * pin the platform level with onSdk, because the expected outcome changes at API 30.
 */
package com.almevik.app

import android.os.Build
import android.view.KeyEvent
import android.view.WindowManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
  private fun pressBack(activity: MainActivity) {
    // Sends down and then up, since Activity acts on back only at key up, after it has tracked the
    // down.
    activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
    activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
  }

  /**
   * Overwrites Build.VERSION.SDK_INT by reflection for the length of block. The finally puts the
   * saved value back even when an assertion fails, so later tests see the runner's own level.
   */
  private fun onSdk(sdk: Int, block: () -> Unit) {
    val actual = Build.VERSION.SDK_INT
    ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", sdk)
    try { block() } finally { ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", actual) }
  }

  @Test
  fun startLoadsMainWithThemeAndModules() {
    val activity = launchApp().get()
    assertEquals(R.style.AppTheme, shadowOf(activity).callGetThemeResId())
    assertEquals("main", host.componentName)
    assertEquals(activity, host.reactContext!!.currentActivity)
    // The keys come from each module's getName, so adding, renaming or dropping a module breaks
    // this check.
    assertEquals(setOf("FlagSecure", "HapticTick", "YandexAds"), host.reactContext!!.nativeModules.keys)
  }

  @Test
  fun flagSecureIsHeldOnlyWhilePausedWhenEnabled() {
    val controller = launchApp()
    val flags = { controller.get().window.attributes.flags and WindowManager.LayoutParams.FLAG_SECURE }
    controller.pause()
    assertEquals(0, flags())
    controller.resume()
    jsModule("FlagSecure").call("setEnabled", true)
    // Once enabled, the flag is set on pause and cleared on resume, so it covers the window only
    // while the app is away.
    controller.pause()
    assertEquals(WindowManager.LayoutParams.FLAG_SECURE, flags())
    controller.resume()
    assertEquals(0, flags())
    jsModule("FlagSecure").call("setEnabled", false)
    controller.pause()
    assertEquals(0, flags())
  }

  @Test
  fun backMovesRootTaskToBackOnApi30() = onSdk(30) {
    val activity = launchApp().get()
    pressBack(activity)
    assertTrue(shadowOf(activity).isTaskMovedToBack)
    assertFalse(activity.isFinishing)
  }

  @Test
  fun backFinishesNonRootActivityOnApi30() = onSdk(30) {
    val activity = launchApp().get()
    // Outside the task root, back finishes the activity instead.
    shadowOf(activity).setIsTaskRoot(false)
    pressBack(activity)
    assertFalse(shadowOf(activity).isTaskMovedToBack)
    assertTrue(activity.isFinishing)
  }

  @Test
  fun backFinishesAboveApi30() {
    val activity = launchApp().get()
    pressBack(activity)
    assertFalse(shadowOf(activity).isTaskMovedToBack)
    assertTrue(activity.isFinishing)
  }
}
