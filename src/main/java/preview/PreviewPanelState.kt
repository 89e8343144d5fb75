package preview

import app.state.MutableState

/**
 * The states the editor screen hands its preview. The preview area is sized from the canvas scale
 * (width and height factors of the screen width); the other states ride along for the player and
 * the overlay view that the screen draws inside it.
 */
class PreviewPanelState(
    videoUri: Any,
    aspectRatio: Any,
    player: Any,
    playhead: Any,
    val canvasSize: MutableState<Pair<Float, Float>>,
    featureNavigator: Any,
    loadingState: Any,
    isExpanded: Any,
    layers: Any,
    background: Any,
    filter: Any,
    isPlaying: Any,
    totalDuration: Any,
    volume: Any,
    playbackRate: Any,
    selectedLayer: Any,
)
