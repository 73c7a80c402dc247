// Stand-in for Expo's native views: a LinearLayout whose events go to JS, and the definition that JS
// creates it, sets its props and tears it down through.
@file:Suppress("FunctionName", "UNCHECKED_CAST")

package expo.modules.kotlin.views

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import expo.modules.kotlin.AppContext
import kotlin.reflect.KClass

open class ExpoView(context: Context, val appContext: AppContext) : LinearLayout(context) {
  /**
   * Nothing reads this here, whereas in Expo true makes the view run Android's own measure and
   * layout on requestLayout.
   */
  open val shouldUseAndroidLayout = false
  var onEvent: (String, Map<String, Any?>) -> Unit = { _, _ -> }
}

class ViewDefinitionBuilder<V : View>(private val type: KClass<V>) {
  private val props = mutableMapOf<String, (V, Any?) -> Unit>()
  private var events = emptyList<String>()
  private var onDestroy: (V) -> Unit = {}

  fun <T> Prop(name: String, body: (V, T) -> Unit) {
    props[name] = { view, value -> body(view, value as T) }
  }

  fun Events(vararg names: String) {
    events = names.toList()
  }

  fun OnViewDestroys(body: (V) -> Unit) {
    onDestroy = body
  }

  fun create(context: Context, appContext: AppContext, onEvent: (String, Map<String, Any?>) -> Unit): V =
    type.java.getConstructor(Context::class.java, AppContext::class.java).newInstance(context, appContext).also { view ->
      (view as? ExpoView)?.onEvent = { name, body -> if (name in events) onEvent(name, body) }
    }

  fun setProp(view: View, name: String, value: Any?) = props.getValue(name)(view as V, value)

  fun destroy(view: View) = onDestroy(view as V)
}
