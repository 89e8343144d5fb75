/*
 * Binds a sheet view and a local audio type into a two-argument function; each call forwards both,
 * with its first argument, to the view's LocalAudioContent.
 */
package dalrodor

import app.melririo.viewmodel.SoundAudioSheetView
import com.draranor.editor.data.enums.SoundViewLocalAudioType
import f0.O0_2
import f0.k

class SoundAudioSheetRecomposer(
    private val sheetView: SoundAudioSheetView,
    private val audioType: SoundViewLocalAudioType
) : (k, Int) -> Unit {
    override fun invoke(composer: k, changed: Int) {
        // The changed flags are ignored; O0_2.a(1) is always passed.
        sheetView.LocalAudioContent(audioType, composer, O0_2.a(1))
    }
}
