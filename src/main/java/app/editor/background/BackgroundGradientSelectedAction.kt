/*
 * Applies a picked gradient to the selected clip's background process, then refreshes control
 * visibility and calls the view's onSuspend.
 */
package app.editor.background

import app.editor.model.GradientModel
import app.background.BlurModel
import app.storage.FileManager
import com.draranor.editor.data.enums.BackgroundType

class BackgroundGradientSelectedAction(private val viewModel: BackgroundView) :
    (GradientModel) -> Unit {
    override fun invoke(gradient: GradientModel) {
        with(viewModel.viewModel) {
            // This must run first because it binds currentProcess to the selected clip's
            // background, creating one when none exists.
            findBackgroundProcess()
            gradient.filePath = "Gradient_${gradient.id}.png"
            gradient.fileURL = FileManager.joinPath(
                FileManager.getOrCreateFolder(gradient.folderPath),
                gradient.filePath
            )

            currentProcess.apply {
                type = BackgroundType.BG_GRADIENT
                this.gradient = gradient
                blur = BlurModel()
            }
            // A gradient type always hides the image controls.
            updateControlVisibility()
            viewModel.onSuspend()
        }
    }
}
