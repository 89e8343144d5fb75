/*
 * Implements a single-argument callback whose behaviour and result depend on kind. Kind 0 hands
 * p1, cast to Float, to the progress holder's h. Kind 1 wraps a value built from viewModel.scope
 * and an EditorViewModel.EventBusSubscriber in an EditorViewModel.JobCanceller. Kind 2 returns the
 * target itself. Any other kind sets the export frame rate from an index.
 */
package app.download

import app.editor.compose.EditorViewModel
import com.draranor.editor.data.models.exportMetaDataSettings.FrameRate
import editor.ExportMetaDataSettingsView
import Gc.r_2
import io.ktor.utils.io.j_2
import ne.T_2

class ProgressCallback(
    private val target: Any?,
    private val kind: Int
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
       when (kind) {
           0 -> {
               val progressState : T_2<Float> = target as T_2<Float>
               progressState.h(null, p1 as Float)
           }

           1 -> {
               val viewModel : EditorViewModel = target as EditorViewModel
               val list = r_2.g(
                   d3.e_2.d(
                       viewModel.scope,
                       null,
                       null,
                       EditorViewModel.EventBusSubscriber(viewModel, null),
                       3
                   )
               )
               return EditorViewModel.JobCanceller(list)
           }

           2 -> return target as j_2
           else -> {
               val view : ExportMetaDataSettingsView = target as ExportMetaDataSettingsView
               with(view.exportSettings) {
                   model.frameRate = FrameRate.entries[p1 as Int]
                   frameRateState.h(null, model.frameRate)
               }
           }
       }
        // Kind 0 and the frame-rate branch return Unit; only kinds 1 and 2 return a value.
        return Unit
    }
}
