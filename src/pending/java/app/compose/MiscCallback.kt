/*
 * Runs one action per kind. Kind 0 switches the tone curve panel to the Green channel, kind 1
 * invokes a wrapped function, kind 2 builds a ConfigInitializer, kind 3 starts an export, and any
 * other kind moves the watermark to the top left. target must have the type that its kind casts
 * to.
 */
package app.compose

import ads.ContextHolder
import com.draranor.editor.data.enums.AdjustmentCurveType
import com.draranor.editor.data.enums.WatermarkPosition
import com.selvivan.video_merger.constants.User
import editor.WatermarkView
import app.chip.factory.ConfigInitializer
import app.editor.navigation.EditorAppNavigation

/**
 * Runs one of several actions on [target], picked by [kind].
 */
class MiscCallback(private val target: Any, private val kind: Int) : Function0<Any?> {
    override fun invoke(): Any? = when (kind) {
        0 -> { (target as ToneCurvePanel).model.selectCurveType(AdjustmentCurveType.Green) }
        1 -> {
            (target as Function0<*>).invoke()
            Unit
        }
        // This throws if the holder's context is null. It returns the new ConfigInitializer
        // instead of Unit.
        2 -> ConfigInitializer((target as ContextHolder).context!!, !User.isPremium())
        3 -> {
            (target as EditorAppNavigation).exportController.startExport()
            Unit
        }
        else -> {
            (target as WatermarkView).viewModel.setPosition(WatermarkPosition.TOP_LEFT)
            Unit
        }
    }
}
