// Stand-in for Expo's event dispatcher: onLoad(map) sends the map to JS as the event "onLoad".
package expo.modules.kotlin.viewevent

import expo.modules.kotlin.views.ExpoView
import kotlin.reflect.KProperty

class EventDispatcher {
  operator fun getValue(view: ExpoView, property: KProperty<*>): (Map<String, Any?>) -> Unit =
    { view.onEvent(property.name, it) }
}
