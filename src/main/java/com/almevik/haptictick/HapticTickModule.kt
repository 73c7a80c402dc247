/*
 * Plays one short vibration for JavaScript's "tick" call, clamping the requested duration and
 * amplitude. Each call fetches the default vibrator afresh, via VibratorManager on API 31 and up.
 */
package com.almevik.haptictick

import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager
import expo.modules.kotlin.exception.Exceptions
import expo.modules.kotlin.modules.Module
import expo.modules.kotlin.modules.ModuleDefinition

class HapticTickModule : Module() {
  private fun getVibrator(): Vibrator {
    // Throws when the React context is gone, so the tick fails rather than vibrating.
    val context: Context = appContext.reactContext ?: throw Exceptions.ReactContextLost()
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
      val manager = context.getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as VibratorManager
      manager.defaultVibrator
    } else {
      @Suppress("DEPRECATION")
      context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
    }
  }

  override fun definition() = ModuleDefinition {
    Name("HapticTick")

    Function("tick") { amplitude: Int, durationMs: Int ->
      val vibrator = getVibrator()
      // Timings are 0 ms off, then the clamped on-time; repeat index -1 plays once. For example,
      // tick(300, 100) vibrates 60 ms at amplitude 255.
      val effect = VibrationEffect.createWaveform(
        longArrayOf(0L, durationMs.coerceIn(1, 60).toLong()),
        intArrayOf(0, amplitude.coerceIn(1, VibrationEffect.MAX_AMPLITUDE)),
        -1
      )
      vibrator.vibrate(effect)
    }
  }
}
