/*
 * Two composable lambdas, wrapping SlideInFadeInStyle and FadeInStyle, each created once under a
 * fixed key.
 */
package app.hsl

import androidx.compose.runtime.internal.composableLambdaInstance

internal object AnimationComposables {

    val slideInFadeInStyle = composableLambdaInstance(-1140594750, false, SlideInFadeInStyle())

    val fadeInStyle = composableLambdaInstance(-850250112, false, FadeInStyle())
}
