// Stand-in for Expo's function queues: an async function on MAIN runs on the main looper.
package expo.modules.kotlin.functions

import android.os.Handler
import android.os.Looper
import expo.modules.kotlin.Promise

enum class Queues { MAIN }

class AsyncFunctionComponent(private val body: (Array<out Any?>, Promise) -> Unit) {
  private var queue: Queues? = null

  fun runOnQueue(queue: Queues) = apply { this.queue = queue }

  /**
   * A call without MAIN runs inline here, whereas Expo uses a background queue.
   */
  fun call(args: Array<out Any?>) = Promise().also { promise ->
    if (queue == Queues.MAIN) Handler(Looper.getMainLooper()).post { body(args, promise) } else body(args, promise)
  }
}
