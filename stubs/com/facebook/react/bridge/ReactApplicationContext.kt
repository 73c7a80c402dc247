// Stand-in for React Native's bridge: the application context with the current activity and the
// native modules that JS reaches by getName(), calling their methods by name.
package com.facebook.react.bridge

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper

class ReactApplicationContext(base: Context) : ContextWrapper(base) {
  /**
   * Set directly here, whereas React Native sets it on host resume.
   */
  var currentActivity: Activity? = null
  var nativeModules: Map<String, NativeModule> = emptyMap()
}

interface NativeModule {
  fun getName(): String

  @Throws(Exception::class)
  fun call(method: String, vararg args: Any?): Any?
}

/** Marks the methods of a Java module that JS may call. */
annotation class ReactMethod
