/*
 * Packs a UI action into a plain function object: `kind` chooses what to do and `payload` is cast
 * to the type that branch needs. A payload of the wrong type makes the cast throw. Kinds 0, 1 and
 * any value above 2 return Unit; kind 2 returns true.
 */
package app.editor.sticker

import android.os.Handler
import android.os.Looper
import app.content.ContentController
import app.editor.handlers.TextAdjustPanel
import app.editor.model.ColorModel
import app.editor.model.GradientModel
import app.sheet.BottomSheetHelper
import app.melririo.viewmodel.SoundAudioSheetView
import app.storage.SyncState
import app.timing.HandlerUtils
import com.draranor.editor.data.enums.ColorSelectionType

class EditorAction(val kind: Int, val payload: Any) : () -> Any? {

    override fun invoke(): Any? = when (kind) {
        0 -> {
            val panel = payload as StickerPanel
            // Kind 0 forwards straight to the sticker panel's own action.
            panel.onAction.invoke()
            Unit
        }
        1 -> {
            val panel = payload as TextAdjustPanel
            // Kind 1 clears the text shadow: no colour selection, default colour and gradient,
            // zero opacity and an empty shadow list.
            panel.textContainerUtils.stateHolder.currentValue().shadowUIModel.colorFeature.set(
                ColorSelectionType.None
            )
            panel.textContainerUtils.setFeatureColor(ColorModel())
            panel.textContainerUtils.setFeatureGradient(
                GradientModel()
            )
            panel.textContainerUtils.setSolidOpacity(0.0f)
            panel.textContainerUtils.stateHolder.currentValue().shadows.clear()
            // The change callback runs only after every reset, so listeners see the fully cleared
            // state.
            panel.onChangedCallback.invoke()
            Unit
        }
        2 -> {
            val host = payload as ContentController
            val sheet = host.sheetState
            val behavior = host.sheetBehavior
            // If the sheet is already open, its controller is refreshed, and nothing happens when
            // there is no controller. Otherwise the sheet is opened through its behaviour.
            if (sheet.isOpen()) {
                sheet.controller?.update()
            } else {
                BottomSheetHelper.open(behavior)
            }
            true
        }
        else -> {
            val view = payload as SoundAudioSheetView
            // Only the first call gets through; the flag stays set afterwards
            val firstCall = synchronized(SyncState.lock) {
                if (SyncState.busy) {
                    false
                } else {
                    SyncState.busy = true
                    true
                }
            }
            // Only the caller that set the flag asks the view model to close and posts the delayed
            // 250 ms handler call on the main looper.
            if (firstCall) {
                view.vm.closeRequested.value = true
                HandlerUtils.postDelayed(Handler(Looper.getMainLooper()), 250L)
            }
            Unit
        }
    }

}
