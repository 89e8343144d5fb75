/*
 * Wraps four of the model's settings in state flows seeded once from the model, plus a flow for
 * watermark panel visibility.
 */
package app.export2

import kotlinx.coroutines.flow.MutableStateFlow

class ExportMetaDataState(
    val model: ExportMetaDataModel,
    watermarkHidden: Boolean
) {
    val outputType = MutableStateFlow(model.outputType)
    val resolution = MutableStateFlow(model.resolution)
    val frameRate = MutableStateFlow(model.frameRate)
    val codeRate = MutableStateFlow(model.codeRate)
    val watermarkPanelVisible = MutableStateFlow(watermarkHidden)
}
