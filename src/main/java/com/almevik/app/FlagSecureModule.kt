package com.almevik.app

import android.content.Context
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod

/**
 * Stores whether FLAG_SECURE should be applied. [MainActivity] reads this preference in onPause and
 * sets FLAG_SECURE on its window when it is enabled via [setEnabled].
 */
class FlagSecureModule(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {
  /**
   * JavaScript reaches this module under this name.
   */
  override fun getName() = "FlagSecure"

  @ReactMethod
  fun setEnabled(enabled: Boolean) {
    // apply() writes to disk in the background, but MainActivity reads the same in-memory
    // preferences, so it sees the new value on its next pause.
    reactApplicationContext
      .getSharedPreferences("appLock", Context.MODE_PRIVATE)
      .edit()
      .putBoolean("flagSecure", enabled)
      .apply()
  }
}
