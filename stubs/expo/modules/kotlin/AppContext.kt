// Stand-in for Expo's AppContext (the running React context, or null, and its current activity) and
// its Promise, which holds what the native side resolves it with, for JS to read.
package expo.modules.kotlin

import com.facebook.react.bridge.ReactApplicationContext

class AppContext(val reactContext: ReactApplicationContext?) {
  val currentActivity get() = reactContext?.currentActivity
}

/**
 * Has no reject here, unlike Expo's Promise.
 */
class Promise {
  /** Every value passed to resolve, in order; JS takes the first. */
  val values = mutableListOf<Any?>()

  fun resolve(value: Any?) {
    values += value
  }
}
