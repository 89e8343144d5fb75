/*
 * Runs AddPipFileConfigLambda for each picked item, one at a time on the main dispatcher, then
 * publishes the repository's pip config list to the timeline.
 */
package app.editor.viewmodel

import app.timeline.TitledItem
import com.draranor.editor.data.interfaces.FeatureTimelineModel
import file.models.VideoFileModel
import viewmodel.EditorViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun onPickedNewVideoFileConfigs(
    list: List<TitledItem>,
    viewModel: EditorViewModel
) {
    for (item in list) {
        // Every item must be a VideoFileModel; any other TitledItem throws ClassCastException.
        val vid = item as VideoFileModel
        withContext(Dispatchers.Main) {
            AddPipFileConfigLambda(vid, viewModel).invoke(this)
        }
    }

    val currentList = viewModel.fileModelRepository.state.pipConfigModels as ArrayList<FeatureTimelineModel>
    //pushes changes to the list
    EditorViewModel.publishTimelineLatestList(currentList)
}
