/*
 * Implements a single-argument callback whose behaviour is chosen by kind. Kind 0 flags an
 * UnresolvedAddressException in a shared boolean holder. Kind 1 sets the export resolution from an
 * index and publishes it. Any other kind installs a copy of the passed image as the background,
 * with blur set to 0.
 */
package app.download

import app.background.BlurModel
import app.editor.background.BackgroundView
import com.draranor.editor.data.enums.BackgroundType
import com.draranor.editor.data.models.exportMetaDataSettings.Resolution
import editor.ExportMetaDataSettingsView
import file.models.ImageFileModel
import java.nio.channels.UnresolvedAddressException
import kotlin.jvm.internal.Ref

class DownloadCallback(
    private val target: Any?,
    private val kind: Int
): (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when(kind) {
            0 -> {
                // Same check as onDownloadException in downloadFileCoroutine; target must be a
                // Ref.BooleanRef or the cast throws ClassCastException.
                val addressFailure : Ref.BooleanRef  = target as Ref.BooleanRef
                if( p1 is UnresolvedAddressException){
                    addressFailure.element = true
                }
            }
            1 -> {
                val view : ExportMetaDataSettingsView = target as ExportMetaDataSettingsView
                with(view.exportSettings) {
                    // p1 is an index into Resolution.entries; an out-of-range index throws
                    // IndexOutOfBoundsException.
                    model.resolution = Resolution.entries[p1 as Int]
                    resolutionState.h(null, model.resolution)
                }
            }
            else -> {
                val view : BackgroundView = target as BackgroundView
                view.viewModel.findBackgroundProcess()
                view.viewModel.currentProcess.type = BackgroundType.BG_IMAGE
                view.viewModel.currentProcess.image = (p1 as ImageFileModel).copy()
                view.viewModel.currentProcess.blur = BlurModel(0)
                // update control visibility
                view.viewModel.updateControlVisibility()
                view.onSuspend()
            }
        }
    }
}
