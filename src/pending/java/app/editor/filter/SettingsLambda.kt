/*
 * A one-argument function object with four kinds, each casting target and argument to its own
 * types. Kind 0 clears the filter selection, kind 1 updates a note on a dialog, and kind 2 merges
 * two strings. Any other kind applies a pattern background.
 */
package app.editor.filter

import background.BackgroundEditor
import com.draranor.editor.data.enums.BackgroundType
import f1.K_2
import model.PatternItem
import options.PickerOptions
import patterns.PatternResolver

class SettingsLambda(
    private val target: Any,
    private val kind: Int,
) : (Any?) -> Any {
    override operator fun invoke(argument: Any?): Any = when (kind) {
        0 -> {
            val host = target as FilterView
            // Passing null clears the selection; the strength passed along is the float received.
            host.viewModel.selectFilterById(null, argument as Float)
            Unit
        }
        1 -> {
            val dialog = target as X.p_2
            val enabled = argument as Boolean
            val note = dialog.K
            val item: Boolean
            // Returns false and changes nothing when the dialog has no note; otherwise it sets the
            // flag, makes the calls on the dialog and returns true.
            if (note == null) {
                item = false
            } else {
                note.c = enabled
                R0.i_2.f(dialog).R()
                R0.i_2.f(dialog).P()
                R0.q_2.a(dialog)
                item = true
            }
            item
        }
        2 -> {
            var counter = target as String
            val text = argument as String
            // When he.q_2.F(text) holds, the longer string is kept and a tie goes to text, so "ab"
            // and "abc" give "abc". Otherwise K_2.a combines the two strings.
            if (he.q_2.F(text)) {
                if (text.length >= counter.length) {
                    counter = text
                }
            } else {
                counter = K_2.a(counter, text)
            }
            counter
        }
        else -> {
            val editor = target as BackgroundEditor
            val pattern = argument as PatternItem
            val controller = editor.controller
            // Changes to currentProcess are made between beginProcessChange and flushLiveEdit, and
            // refreshTiledRaster runs only after the flush.
            controller.beginProcessChange()
            val layoutDensity = controller.currentProcess
            layoutDensity.lobbyFsm = BackgroundType.BG_PATTERN
            val basicEditor = controller.currentProcess
            // The stored pattern is a copy with a resolved source and both colours passed through
            // O3.b_2.a, and the picker is then reset to PickerOptions(0).
            basicEditor.retroTileLayout = PatternItem.copyWith(
                pattern,
                PatternResolver.resolve(pattern.source),
                O3.b_2.a(pattern.firstColor.value()),
                O3.b_2.a(pattern.secondColor.value()),
            )
            val appearancePanel = controller.currentProcess
            appearancePanel.picker = PickerOptions(0)
            controller.flushLiveEdit()
            editor.refreshTiledRaster()
            Unit
        }
    }
}
