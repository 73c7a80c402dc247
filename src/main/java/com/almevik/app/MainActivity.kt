package com.almevik.app

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.WindowManager
import com.facebook.react.ReactActivity
import com.facebook.react.ReactActivityDelegate
import com.facebook.react.defaults.DefaultNewArchitectureEntryPoint
import com.facebook.react.defaults.DefaultReactActivityDelegate
import expo.modules.ReactActivityDelegateWrapper

class MainActivity : ReactActivity() {

  override fun onCreate(savedInstanceState: Bundle?) {
    // The theme is set before super.onCreate so it is in place before any view is created.
    setTheme(R.style.AppTheme);
    // The saved state is deliberately not passed on, so no fragment state is restored.
    super.onCreate(null)
  }

  // Sets FLAG_SECURE while paused when enabled through [FlagSecureModule.setEnabled]; onResume
  // clears it again.
  override fun onPause() {
    super.onPause()
    // Defaults to false, so the flag is never set until JavaScript enables it.
    if (getSharedPreferences("appLock", Context.MODE_PRIVATE).getBoolean("flagSecure", false)) {
      // The flag is held only while paused, so screenshots work normally while the app is in use.
      window.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE)
    }
  }

  override fun onResume() {
    super.onResume()
    // Cleared unconditionally, which is harmless when it was never set.
    window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
  }

  /**
   * Returns the name of the main component registered from JavaScript. This is used to schedule
   * rendering of the component.
   */
  override fun getMainComponentName(): String = "main"

  /**
   * Returns the instance of the [ReactActivityDelegate]. We use [DefaultReactActivityDelegate]
   * which allows you to enable New Architecture with a single boolean flags [fabricEnabled]
   */
  override fun createReactActivityDelegate(): ReactActivityDelegate =
      ReactActivityDelegateWrapper(
          this,
          true,
          object : DefaultReactActivityDelegate(
              this,
              mainComponentName,
              DefaultNewArchitectureEntryPoint.fabricEnabled
          ) {})

  // On API 30 and below, move the task to the back instead of finishing the root activity.
  override fun invokeDefaultOnBackPressed() {
    // R is API 30.
    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) {
      // With false, the task moves only when this activity is its root. Otherwise this returns
      // false and the default back handling runs.
      if (!moveTaskToBack(false)) {
        super.invokeDefaultOnBackPressed()
      }
      return
    }
    super.invokeDefaultOnBackPressed()
  }
}
