/*
 * Plugs FlagSecureModule into the package list that MainApplication hands to its React Native
 * host.
 */
package com.almevik.app

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext

/**
 * Registers [FlagSecureModule] so that JavaScript reaches it as "FlagSecure".
 */
class FlagSecurePackage : ReactPackage {
  /**
   * Each call builds a fresh module bound to the context passed in.
   */
  override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> =
    listOf(FlagSecureModule(reactContext))
}
