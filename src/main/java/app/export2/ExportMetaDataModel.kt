/*
 * Export settings, each with a default: video output, 720p resolution, 30 fps, the recommended
 * code rate, no watermark reward earned, and a new watermark draft model. Every field except the
 * watermark draft model can be reassigned.
 */
package app.export2

import com.draranor.editor.data.models.exportMetaDataSettings.CodeRate
import com.draranor.editor.data.models.exportMetaDataSettings.FrameRate
import com.draranor.editor.data.models.exportMetaDataSettings.OutputType
import com.draranor.editor.data.models.exportMetaDataSettings.Resolution

import adjustment.WatermarkDraftModel

data class ExportMetaDataModel(
    var outputType: OutputType = OutputType.VIDEO,
    var resolution: Resolution = Resolution.P720,
    var frameRate: FrameRate = FrameRate.FR30,
    var codeRate: CodeRate = CodeRate.RECOMMENDED,
    var watermarkHiddenRewardEarned: Boolean = false,
    val watermarkDraftModel: WatermarkDraftModel = WatermarkDraftModel()
)
