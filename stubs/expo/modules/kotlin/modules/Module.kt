// Stand-in for Expo's module definitions: a module's Name, its functions for JS, and its view.
@file:Suppress("FunctionName", "UNCHECKED_CAST")

package expo.modules.kotlin.modules

import android.view.View
import expo.modules.kotlin.AppContext
import expo.modules.kotlin.Promise
import expo.modules.kotlin.functions.AsyncFunctionComponent
import expo.modules.kotlin.views.ViewDefinitionBuilder
import kotlin.reflect.KClass

abstract class Module {
  /** Set by the runtime when it creates the module. */
  lateinit var appContext: AppContext

  abstract fun definition(): ModuleDefinitionBuilder
}

fun ModuleDefinition(block: ModuleDefinitionBuilder.() -> Unit) = ModuleDefinitionBuilder().apply(block)

class ModuleDefinitionBuilder {
  var name = ""
    private set
  /** JS calls these by name: a Function returns its result, an AsyncFunction a Promise. */
  val functions = mutableMapOf<String, (Array<out Any?>) -> Any?>()
  var view: ViewDefinitionBuilder<*>? = null
    private set

  fun Name(name: String) {
    this.name = name
  }

  // Takes exactly two arguments, cast unchecked, whereas Expo's Function takes any count and
  // converts them to the declared types.
  fun <A, B> Function(name: String, body: (A, B) -> Any?) {
    functions[name] = { args -> body(args[0] as A, args[1] as B) }
  }

  fun AsyncFunction(name: String, body: () -> Any?) = async(name) { _, promise -> promise.resolve(body()) }

  fun <P> AsyncFunction(name: String, body: (P, Promise) -> Unit) = async(name) { args, promise -> body(args[0] as P, promise) }

  private fun async(name: String, body: (Array<out Any?>, Promise) -> Unit) =
    AsyncFunctionComponent(body).also { functions[name] = it::call }

  fun <V : View> View(type: KClass<V>, block: ViewDefinitionBuilder<V>.() -> Unit) {
    view = ViewDefinitionBuilder(type).apply(block)
  }
}
