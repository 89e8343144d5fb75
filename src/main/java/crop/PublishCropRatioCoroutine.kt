/*
 * Sends the view model's selected crop ratio on the shared seek flow.
 */
package crop

import app.editor.flows.PlayerFlows

class PublishCropRatioCoroutine(val viewModel: CropViewModel) {
    suspend operator fun invoke() {
        PlayerFlows.seekFlow.emit(viewModel.cropRatioState.getValue())
    }
}
