/*
 * Checks HapticTick's tick through the waveform that Robolectric's ShadowVibrator records, and
 * checks that tick throws once there is no React context.
 */
package com.almevik.haptictick

import android.os.vibrator.StepSegment
import com.almevik.app.jsModule
import com.almevik.app.launchApp
import expo.modules.kotlin.AppContext
import expo.modules.kotlin.exception.Exceptions
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowVibrator
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class HapticTickModuleTest {
  /**
   * Resets the shadow so only this call's steps are read, then turns each 0 to 1 amplitude back
   * into 0 to 255.
   */
  private fun tick(amplitude: Int, durationMs: Int): Pair<List<Long>, List<Int>> {
    ShadowVibrator.reset()
    jsModule("HapticTick").call("tick", amplitude, durationMs)
    val steps = ReflectionHelpers.getStaticField<List<StepSegment>>(ShadowVibrator::class.java, "vibrationEffectSegments")
    return steps.map { it.duration } to steps.map { Math.round(it.amplitude * 255) }
  }

  @Test
  fun tickVibratesOneClampedWaveform() {
    launchApp()
    // 300 and 100 come back as 255 and 60 after a zero step, and 0 and 0 come back as 1 and 1, so
    // both values are clamped at each end.
    assertEquals(listOf(0L, 60L) to listOf(0, 255), tick(300, 100))
    assertEquals(listOf(0L, 1L) to listOf(0, 1), tick(0, 0))
  }

  @Test(expected = Exceptions.ReactContextLost::class)
  fun tickWithoutReactContextThrows() {
    val module = HapticTickModule().apply { appContext = AppContext(null) }
    module.definition().functions.getValue("tick")(arrayOf(100, 10))
  }
}
