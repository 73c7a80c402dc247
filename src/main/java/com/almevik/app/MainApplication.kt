/*
 * Owns the app's React Native host. Its packages give JavaScript the FlagSecure module and,
 * through Expo's package, the HapticTick and YandexAds modules.
 */
package com.almevik.app

import android.app.Application
import com.almevik.haptictick.HapticTickModule
import com.almevik.yandexads.YandexAdsModule
import com.facebook.react.ReactApplication
import com.facebook.react.ReactNativeHost
import com.facebook.react.ReactPackage
import expo.modules.ExpoModulesPackage

class MainApplication : Application(), ReactApplication {
  /**
   * Built once with the application object and kept for the object's whole life.
   */
  override val reactNativeHost: ReactNativeHost = object : ReactNativeHost(this) {
    override fun getPackages(): List<ReactPackage> = listOf(
      FlagSecurePackage(),
      ExpoModulesPackage(listOf(HapticTickModule::class.java, YandexAdsModule::class.java))
    )
  }
}
