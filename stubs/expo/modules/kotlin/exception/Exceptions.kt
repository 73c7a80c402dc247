// Stand-in for Expo's exceptions: thrown to JS when the React context is gone.
package expo.modules.kotlin.exception

class Exceptions {
  class ReactContextLost : RuntimeException("The React context has been lost")
}
