/*
 * Helpers that start the app under Robolectric and reach its React host and native modules as
 * JavaScript would. jsModule and callAsync need launchApp to have run in the test first. The
 * host's React context only exists once the activity has loaded the app, and before that the !!
 * throws.
 */
package com.almevik.app

import android.os.Looper
import com.facebook.react.bridge.NativeModule
import expo.modules.kotlin.Promise
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Launches MainActivity in MainApplication, as Android starts the app. */
fun launchApp() = Robolectric.buildActivity(MainActivity::class.java).setup()

val host get() = (RuntimeEnvironment.getApplication() as MainApplication).reactNativeHost

/** The native module that JS reaches under [name]. */
fun jsModule(name: String): NativeModule = host.reactContext!!.nativeModules.getValue(name)

/** Calls an async function from JS and runs the main looper, where it runs. */
fun callAsync(module: String, function: String, vararg args: Any?) =
  (jsModule(module).call(function, *args) as Promise).also { shadowOf(Looper.getMainLooper()).idle() }
