/*
 * Holds one composable lambda whose body only skips its group when Compose allows skipping.
 */
package app.calrolia

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

object ComposableSingletons {
  val composableLambda = composableLambdaInstance(-654748515, false) { composer: Composer, changed: Int ->
    if (changed and 3 == 2 && composer.skipping) {
    composer.skipToGroupEnd()
    }
  }
}
