/*
 * Dispatches a composable content lambda by id: 0 draws SpeedFeaturePanel's feature content and
 * any other id draws BackgroundView's list footer, each with the given composer and a changed flag
 * of 0.
 */
package app.beat.editor

import androidx.compose.runtime.Composer
import app.editor.background.BackgroundView

// Content lambdas of several views, selected by id.
class ContentLambda2(val context: Any, val id: Int) : (Any?, Any?, Any?) -> Any? {
  override fun invoke(receiver: Any?, composer: Any?, changed: Any?): Any? {
    when (id) {
      0 -> {
        (context as SpeedFeaturePanel).FeatureContent(composer as Composer, 0)
        return Unit
      }
      else -> {
        (context as BackgroundView).ListFooter.Content(composer as Composer, 0)
        return Unit
      }
    }
  }
}
