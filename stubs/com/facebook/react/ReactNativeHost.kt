// Stand-in for React Native's host (its runtime and JS engine cannot run here): the application that
// holds it, the packages that give it modules, and the host that creates the React context and the
// modules of its packages once, and records the JS component that it loads.
package com.facebook.react

import android.app.Activity
import android.app.Application
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext

interface ReactApplication {
  val reactNativeHost: ReactNativeHost
}

interface ReactPackage {
  fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule>
}

abstract class ReactNativeHost(private val application: Application) {
  var reactContext: ReactApplicationContext? = null
    private set
  var componentName: String? = null
    private set

  protected abstract fun getPackages(): List<ReactPackage>

  /**
   * React Native's host has no such method. Here the context, with all its modules, is built
   * synchronously on the first call and reused after that.
   */
  fun loadApp(activity: Activity, componentName: String) {
    val context = reactContext ?: ReactApplicationContext(application).also { context ->
      context.nativeModules = getPackages().flatMap { it.createNativeModules(context) }.associateBy { it.getName() }
      reactContext = context
    }
    context.currentActivity = activity
    this.componentName = componentName
  }
}
