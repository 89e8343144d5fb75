package app.editor.viewmodel

import app.OffsetValue
import crop.CropGridView
import kotlinx.coroutines.launch

class EffectOrSeekCallback(private val target: Any, private val kind: Int) : Function1<Any, Any> {

    override operator fun invoke(o: Any): Any {
        // Any kind other than 0 takes the crop branch. There target must be a CropGridView and o
        // an OffsetValue, or the casts throw.
        when (kind) {
            0 -> {
                // Launches the three timeline coroutines on the view-model scope and hands their
                // jobs to the effect result.
                val viewModel = target as TimelineViewModel
                return TimelineViewModel.JobsDisposer(
                    listOf(
                        viewModel.scope.launch { TimelineViewModel.PlayingStateSubscription(viewModel) },
                        viewModel.scope.launch { TimelineViewModel.PlayingTimeSubscription(viewModel) },
                        viewModel.scope.launch { TimelineViewModel.WatermarkTouchSubscription(viewModel) }
                    )
                )
            }

            else -> {
                // Maps the offset through the crop state, stores the resulting pair and refreshes
                // the crop state.
                val cropGridView = target as CropGridView
                val offset = o as OffsetValue
                val cropState = cropGridView.cropState
                val nearest = cropState.hitTestHandle(offset.value)
                // Both parts are read as Number and truncated by toInt, so 3.7 becomes 3.
                cropState.offsetX = (nearest.first as Number).toInt()
                cropState.offsetY = (nearest.second as Number).toInt()
                // This runs only after both offsets are set, so it sees the new pair.
                cropState.updateCentered()
                return Unit
            }
        }
    }
}
