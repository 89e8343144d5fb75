/*
 * Runs the snapshot step on the Main dispatcher and returns the result to the suspended caller.
 */
package app.editor.viewmodel

import app.editor.model.VisualConfigModel
import viewmodel.EditorViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ApplyChangesToNativeLambda(private val viewModel: EditorViewModel) {
    suspend operator fun invoke(): VisualConfigModel {
        return withContext(Dispatchers.Main) {
            ApplyChangesSnapshotLambda(viewModel).invoke(this)
        }
    }
}
