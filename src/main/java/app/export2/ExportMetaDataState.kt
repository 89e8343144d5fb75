package app.export2

import kotlinx.coroutines.flow.MutableStateFlow as createState

class ExportMetaDataState(
    val model: ExportMetaDataModel,
    watermarkHidden: Boolean
) {
    /**
     * States are seeded from the model when constructed; watermarkHidden comes from the caller,
     * not the model.
     */
    val outputType = createState(model.outputType)
    val resolution = createState(model.resolution)
    val frameRate = createState(model.frameRate)
    val codeRate = createState(model.codeRate)
    val watermarkPanelVisible = createState(watermarkHidden)
}
