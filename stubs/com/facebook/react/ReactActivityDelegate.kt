// Stand-in for React Native's activity delegate: sets the React host going for its activity, which
// is the React context's current activity while it lives.
package com.facebook.react

import android.app.Activity
import android.os.Bundle

open class ReactActivityDelegate(private val activity: Activity, private val mainComponentName: String?) {
  private val host get() = (activity.application as ReactApplication).reactNativeHost

  /**
   * A null name throws here, whereas React Native's delegate skips loading.
   */
  open fun onCreate(savedInstanceState: Bundle?) = host.loadApp(activity, mainComponentName!!)

  open fun onDestroy() {
    host.reactContext?.takeIf { it.currentActivity === activity }?.currentActivity = null
  }
}
