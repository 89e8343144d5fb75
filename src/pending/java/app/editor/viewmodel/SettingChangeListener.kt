/*
 * Routes a single-value change by kind. Kind 0 sets the transition panel's search query and then
 * refilters, so the filter sees the new text. Any other kind treats the value as an index into
 * CodeRate.entries and stores that rate in both the export settings model and its UI state.
 */
package app.editor.viewmodel

import app.editor.viewmodel.EditorDialogView
import com.draranor.editor.data.models.exportMetaDataSettings.CodeRate

class SettingChangeListener(
    val target: Any,
    val kind: Int
) : Function1<Any?, Unit> {
    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                val panel = target as TransitionPanel
                val query = value as String
                val panelState = panel.panelState
                panelState.query.setValue(query)
                panelState.updateFilterState()
            }
            else -> {
                val indexForm = value as Int
                val bundle = target as EditorDialogView
                val exportMetaDataState = bundle.exportMetaDataState
                val rate = CodeRate.entries[indexForm]
                exportMetaDataState.model.codeRate = rate
                exportMetaDataState.codeRateState.value = rate
            }
        }
    }
}
