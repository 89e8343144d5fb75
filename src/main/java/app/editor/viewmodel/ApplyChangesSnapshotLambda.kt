/*
 * Takes a change snapshot of the editor state. Pending config operations are moved out of the
 * state under a lock. Only the model lists whose operation was pending are copied into a new
 * VisualConfigModel.
 */
package app.editor.viewmodel

import app.editor.controller.SyncLocks
import app.editor.model.VisualConfigModel
import viewmodel.EditorViewModel
import com.draranor.editor.data.enums.ConfigOperations
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive

class ApplyChangesSnapshotLambda(private val viewModel: EditorViewModel) {
    operator fun invoke(scope: CoroutineScope): VisualConfigModel {
        // Throws CancellationException if the scope is already cancelled, before any operations
        // are taken.
        scope.ensureActive()
        val state = viewModel.fileModelRepository.state
        val snapshot = VisualConfigModel(
            canvasWidth = state.canvasWidth,
            canvasHeight = state.canvasHeight
        )
        // Copying and clearing under stateLock means operations added after the clear go into the
        // next snapshot rather than being dropped.
        synchronized(SyncLocks.stateLock) {
            snapshot.configOperationList = state.copyConfigOperations()
            state.configOperationList.clear()
        }
        // Each list is copied only when its operation flag was pending; otherwise that snapshot
        // field keeps its default. The copies are made outside the lock.
        if (snapshot.configOperationList.contains(ConfigOperations.Volume)) {
            snapshot.volumeList = state.copyVolumeModels()
        }
        if (snapshot.configOperationList.contains(ConfigOperations.FileModelUpdated)) {
            snapshot.fileConfigModels = state.copyFileModels()
        }
        if (snapshot.configOperationList.contains(ConfigOperations.Transform)) {
            snapshot.transformModels = state.copyTransformModels()
        }
        if (snapshot.configOperationList.contains(ConfigOperations.Background)) {
            snapshot.backgroundModels = state.copyBackgroundModels()
        }
        if (snapshot.configOperationList.contains(ConfigOperations.FilterAdjust)) {
            snapshot.filterAdjustList = state.copyFilterAdjustModels()
        }

        if (snapshot.configOperationList.contains(ConfigOperations.Audio)) {
            snapshot.audioModelList = state.copyAudioModels()
        }
        if (snapshot.configOperationList.contains(ConfigOperations.Effects)) {
            snapshot.effectsModelsList = state.copyEffectsModels()
        }
        return snapshot
    }
}
