/*
 * Runs one of three actions on an untyped target, chosen by action. It casts the target to the
 * type that action needs and returns Unit, or, for code 0, a value built from the visible item
 * indices.
 */
package app.editor.timeline

import androidx.compose.foundation.lazy.LazyListState
import app.bravevel.AudioView
import app.editor.viewmodel.EditorScreen
import app.AppSettings
import app.theme.ThemeDefaults

class ActionDispatcher(private val timeline: Any, private val action: Int) : () -> Any {

    override fun invoke(): Any {
        // Any code other than 0 and 1 takes the audio branch, and a target of the wrong type
        // throws ClassCastException.
        when (action) {
            0 -> {
                val visibleItems = (timeline as LazyListState).layoutInfo.visibleItemsInfo
                return Gc.y_2.j0(visibleItems.map { it.index })
            }
            1 -> {
                (timeline as EditorScreen).viewModel.update(ThemeDefaults.defaultValue())
                return Unit
            }
            else -> {
                val audioView = timeline as AudioView
                val vm = audioView.viewModel
                val correctAudio = vm.findSelectedEntry()
                if (correctAudio.id != AppSettings.emptyEntry.id) {
                    vm.player.seekTo(correctAudio.startTime)
                }

                // Notified even when no entry is selected and no seek happened.
                vm.notifyListener()
                return Unit
            }
        }
    }
}
