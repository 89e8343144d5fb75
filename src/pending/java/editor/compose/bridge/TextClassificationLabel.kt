/*
 * Returns a TextClassification's label as a String, read between composer.L and composer.F. A null
 * label becomes the four-letter text null rather than an empty string.
 */
package editor.compose.bridge

import android.view.textclassifier.TextClassification
import kotlin.jvm.functions.Function2

class TextClassificationLabel(@JvmField val classification: TextClassification) : Function2<f0.k, Int, String> {
    override fun invoke(composer: f0.k, changed: Int): String {
        composer.L(950061013)
        val label = (classification.label ?: "null").toString()
        composer.F()
        return label
    }
}
