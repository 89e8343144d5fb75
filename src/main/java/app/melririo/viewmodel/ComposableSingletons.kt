/*
 * Holds two composable lambdas built once with composableLambdaInstance. Both ignore their
 * Composer and Int arguments and emit no UI, so every caller shares the same empty bodies.
 */
package app.melririo.viewmodel

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance

// Static singleton composable lambdas
object ComposableSingletons {
    val dialogContent: ComposableLambda = composableLambdaInstance(-323413462, false) { _: Composer, _: Int -> }
    val toolbarContent: ComposableLambda = composableLambdaInstance(979054473, false) { _: Composer, _: Int -> }
}
