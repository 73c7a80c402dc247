// Stand-in for Expo's CSS props decorator: the stand-in passes no style props, so it adds none.
@file:Suppress("FunctionName")

package expo.modules.kotlin.views.decorators

import expo.modules.kotlin.views.ViewDefinitionBuilder

fun ViewDefinitionBuilder<*>.UseCSSProps() {}
