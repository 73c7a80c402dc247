// Stand-in for Expo's module runtime: creates the listed Expo modules with one AppContext for the
// React context, and lets JS reach each by its Name like a React module.
package expo.modules

import android.content.Context
import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import expo.modules.kotlin.AppContext
import expo.modules.kotlin.modules.Module

class ExpoModulesPackage(private val modules: List<Class<out Module>>) : ReactPackage {
  override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> {
    val appContext = AppContext(reactContext)
    return modules.map { ExpoModuleHolder(it.getDeclaredConstructor().newInstance().also { module -> module.appContext = appContext }) }
  }
}

class ExpoModuleHolder(private val module: Module) : NativeModule {
  val definition = module.definition()

  override fun getName() = definition.name

  override fun call(method: String, vararg args: Any?) = definition.functions.getValue(method)(args)

  /** Creates the module's view as JS renders it; [onEvent] receives the events that it declares. */
  fun createView(context: Context, onEvent: (String, Map<String, Any?>) -> Unit) =
    definition.view!!.create(context, module.appContext, onEvent)
}
