package app.export2

import app.state.createState

class ExportMetaDataState(
    val model: ExportMetaDataModel,
    watermarkHidden: Boolean
) {
    /**
     * States are seeded from the model when constructed; watermarkHidden comes from the caller,
     * not the model.
     */
    val outputTypeState = createState(model.outputType)
    val resolutionState = createState(model.resolution)
    val frameRateState = createState(model.frameRate)
    val codeRateState = createState(model.codeRate)
    val watermarkHiddenState = createState(watermarkHidden)
}
