package app.mediapicker

import app.timeline.TitledItem
import file.models.VideoFileModel

/**
 * Opens the file in the native engine under path: 0 when its metadata was built.
 */
suspend fun TitledItem.resolveFilePath(path: String, viewModel: MediaPickerViewModel): Int =
    OpenFileAction(this, path, viewModel).run()

/**
 * Fills each opened video's metadata (fps, duration, rotation, dimension).
 */
suspend fun MutableList<VideoFileModel>.prepareVideoFiles(viewModel: MediaPickerViewModel): ArrayList<VideoFileModel> =
    ProcessFileMetadataAction(ArrayList(this), viewModel).run()

/**
 * Opens the compressed copies again; one that fails to open goes to invalidFiles.
 */
suspend fun List<TitledItem>.verifyVideoFiles(viewModel: MediaPickerViewModel) =
    OpenCompressedFilesAction(viewModel, this).run()
