/*
 * Holds one shared ComposableSwitchLambda built with selector 0, which renders nothing.
 */
package app.ui.master

object ComposableLambdaCache {
    val cachedLambda: ComposableSwitchLambda = ComposableSwitchLambda(0)
}
