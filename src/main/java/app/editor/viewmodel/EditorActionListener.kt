/*
 * Turns a tool-menu button into an editor action by matching its name against the known tool
 * names, and does nothing for a name that matches none. Undo and redo move the last snapshot
 * between the repository's snapshots and redoSnapshots lists, then save, push the changes to the
 * native side and seek back to the playhead. Back and export run only in the ACTIVE state and
 * switch it to INACTIVE before they continue in a coroutine. Every branch returns Unit.
 */
package app.editor.viewmodel

import androidx.lifecycle.viewModelScope
import app.AppSettings
import app.editor.viewmodel.EditorController
import app.editor.toolmenu.ToolMenuItems
import app.model.ButtonItem
import viewmodel.EditorViewModel
import com.draranor.editor.data.enums.EditorFeatureType
import com.draranor.editor.data.enums.EditorFeatureViewType
import com.draranor.editor.data.enums.LoadingState
import com.draranor.editor.data.enums.ViewInteractionState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class EditorActionListener(
    private val action: ButtonItem,
    private val viewModel: EditorViewModel
) : () -> Any {

    override fun invoke(): Any {
        val viewState = viewModel.isFeatureVisibleState
        val loadingState = viewModel.loadingStateFlow
        val repository = viewModel.fileModelRepository
        when (action.name) {
            ToolMenuItems.undoTool().name -> {
                // At least two snapshots are needed so that one remains after the last is removed.
                // The check is repeated inside run.
                if (viewState.value && repository.snapshots.size > 1) {
                    viewModel.pause()
                    repository.run {
                        if (snapshots.size > 1) {
                            // The last snapshot goes onto redoSnapshots before it is removed, so
                            // redo can restore it. For example, three snapshots and no redo
                            // entries become two snapshots and one redo entry.
                            redoSnapshots.add(snapshots.last())
                            snapshots.removeAt(snapshots.size - 1)
                            undo()
                            saveConfig()
                            // Once the native side has applied the changes, the callback seeks
                            // back to the current playheadPosition value.
                            viewModel.applyChangesToNative { viewModel.setPosition(viewModel.playheadPosition.value) }
                        }
                    }
                    viewModel.resetEditorState()
                }
            }

            ToolMenuItems.redoTool().name -> {
                if (viewState.value && repository.redoSnapshots.size > 0) {
                    viewModel.pause()
                    repository.run {
                        if (redoSnapshots.isNotEmpty()) {
                            // This mirrors undo: the last redo entry moves back onto snapshots, so
                            // two snapshots and one redo entry become three snapshots and none.
                            snapshots.add(redoSnapshots.last())
                            redoSnapshots.removeAt(redoSnapshots.size - 1)
                            undo()
                            saveConfig()
                            viewModel.applyChangesToNative { viewModel.setPosition(viewModel.playheadPosition.value) }
                        }
                    }
                    viewModel.resetEditorState()
                }
            }

            ToolMenuItems.fitToScreen().name -> viewModel.clearSelection()
            ToolMenuItems.togglePlayPause().name -> viewModel.setControls()
            ToolMenuItems.backTool().name -> {
                // Returns early when isPendingExport is already set or the view is not ACTIVE, so
                // repeated back taps do nothing.
                if (viewModel.isPendingExport || viewModel.interactionState != ViewInteractionState.ACTIVE)
                    return@invoke Unit
                viewModel.isPendingExport = true
                if (loadingState.value == LoadingState.loading) return@invoke Unit
                viewModel.isRedoAvailableState.value = true
                // Because the state becomes INACTIVE before the launch, later back or export taps
                // return at their guards.
                viewModel.interactionState = ViewInteractionState.INACTIVE
                viewModel.saveProject()
                viewModel.clearAll()
                viewModel.viewModelScope.launch {

                    viewModel.onClickBack()
                }
            }


            EditorFeatureType.RESOLUTION.featureName -> return@invoke Unit


            ToolMenuItems.exportTool().name -> {
                if (loadingState.value == LoadingState.loading ||
                    viewModel.interactionState != ViewInteractionState.ACTIVE
                )
                    return@invoke Unit
                viewModel.pause()
                viewModel.isRedoAvailableState.value = true
                viewModel.interactionState = ViewInteractionState.INACTIVE
                // The export continuation runs on the IO dispatcher, off the main thread.
                viewModel.viewModelScope.launch(context = Dispatchers.IO) {
                    ShowExportContinuation(viewModel).run()
                }
            }

            ToolMenuItems.dismissTimelineSelection.name -> {
                // Selects AppSettings.emptyData in place of the current element and opens the ALL
                // feature view.
                viewModel.selectCurrentElement(AppSettings.emptyData)
                viewModel.openFeature(EditorFeatureViewType.ALL)
            }
        }
        return Unit
    }
}
