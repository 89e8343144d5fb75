package editor

import adjustment.WatermarkDraftModel
import app.editor.viewmodel.EditorController
import com.draranor.editor.data.enums.WatermarkPosition
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The watermark sheet's state over the export's watermark draft: whether the watermark shows and
 * its corner. Each change is written to the draft, which the export and the preview read.
 */
class WatermarkDraftHolder(val evmListener: EditorController, val watermarkDraftModel: WatermarkDraftModel) {
    val isPremiumWatermarkVisible = MutableStateFlow(watermarkDraftModel.shouldShowWatermark)
    val watermarkPosition = MutableStateFlow(watermarkDraftModel.watermarkPosition)

    fun setEnabled(enabled: Boolean) {
        watermarkDraftModel.shouldShowWatermark = enabled
        isPremiumWatermarkVisible.value = enabled
    }

    fun setPosition(position: WatermarkPosition) {
        watermarkDraftModel.watermarkPosition = position
        watermarkPosition.value = position
    }
}
