/*
 * Holds the editor's state objects for the screen. Each one arrives as a MutableState and is
 * exposed under the same name with the read-only type StateHolder. Readers get the same state
 * objects through the narrower type, so only code that kept the MutableState references can change
 * them. The class adds no logic of its own.
 */
package app.editor.compose

import androidx.lifecycle.ViewModel
import app.state.MutableState
import app.state.StateHolder
import app.timeline.OverlayItem
import app.timeline.process.CropProcessModel
import com.draranor.editor.data.enums.EditorFeatureViewType
import com.draranor.editor.data.enums.LoadingState
import kotlin.Pair

class EditorViewModel2(
    playerViewContainerDimension: MutableState<Pair<Float, Float>>,
    playerViewDimension: MutableState<Pair<Float, Float>>,
    currentCropGridState: MutableState<Pair<CropProcessModel, Boolean>>,
    currentPlayingTime: MutableState<Long>,
    canvasScaleFactor: MutableState<Float>,
    selectedFeature: MutableState<EditorFeatureViewType>,
    loadingState: MutableState<LoadingState>,
    fullScreen: MutableState<Boolean>,
    isFrameMovable: MutableState<Boolean>,
    isStickerMovable: MutableState<Boolean>,
    isTextMovable: MutableState<Boolean>,
    playing: MutableState<Boolean>,
    fileDuration: MutableState<Long>,
    nativeOperationInProgress: MutableState<LoadingState>,
    featureTimelineItemTimeStamp: MutableState<Pair<Long, Long>>,
    selectedOverlayModel: MutableState<OverlayItem>
) : ViewModel() {
    /**
     * Each assignment below only narrows the type. The property and the constructor argument are
     * the same object, so a value written through the MutableState is seen through the property.
     */
    val playerViewContainerDimension: StateHolder<Pair<Float, Float>> = playerViewContainerDimension
    val playerViewDimension: StateHolder<Pair<Float, Float>> = playerViewDimension
    val currentCropGridState: StateHolder<Pair<CropProcessModel, Boolean>> = currentCropGridState
    val currentPlayingTime: StateHolder<Long> = currentPlayingTime
    val canvasScaleFactor: StateHolder<Float> = canvasScaleFactor
    val selectedFeature: StateHolder<EditorFeatureViewType> = selectedFeature
    val loadingState: StateHolder<LoadingState> = loadingState
    val fullScreen: StateHolder<Boolean> = fullScreen
    val isFrameMovable: StateHolder<Boolean> = isFrameMovable
    val isStickerMovable: StateHolder<Boolean> = isStickerMovable
    val isTextMovable: StateHolder<Boolean> = isTextMovable
    val playing: StateHolder<Boolean> = playing
    val fileDuration: StateHolder<Long> = fileDuration
    val nativeOperationInProgress: StateHolder<LoadingState> = nativeOperationInProgress
    val selectedOverlayModel: StateHolder<OverlayItem> = selectedOverlayModel
}
