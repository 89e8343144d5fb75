/*
 * Fills the sound sheet's lazy list with two items, the header first and then the main content.
 * Each item delegates to SoundAudioSheetView with the values given to the constructor.
 */
package app.melririo.viewmodel

import com.draranor.editor.data.enums.SoundViewLocalAudioType
import com.draranor.editor.data.enums.SoundViewMainScreenOptions
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.State
import androidx.compose.runtime.MutableState

// Items of the sound sheet's LazyColumn
class SoundViewLazyContent(
    private val state: SoundAudioSheetView,
    private val mainOption: SoundViewMainScreenOptions,
    private val isLocal: State<Boolean>,
    private val localAudioType: SoundViewLocalAudioType,
    private val titleState: MutableState<Any?>,
    private val playState: MutableState<Any?>
) : Function1<LazyListScope, Unit> {
    override fun invoke(lazyListScope: LazyListScope) {
        lazyListScope.item {
            state.sheetHeader(mainOption)
        }

        // isLocal and the two MutableStates are passed as holders rather than their current
        // values, so reading them is left to sheetContent.
        lazyListScope.item {
            state.sheetContent(isLocal, mainOption, localAudioType, titleState, playState)
        }
    }
}
