/*
 * Draws a RemoteAction's icon: invoke ignores the first argument and, depending on composer.p over
 * the changed bits, passes remoteAction.icon to DrawableRenderer.renderIcon with 48 or calls
 * composer.E.
 */
package editor.compose.bridge

import android.app.RemoteAction
import kotlin.jvm.functions.Function3

class RemoteActionIcon(@JvmField val remoteAction: RemoteAction) : Function3<app.compose.math.P_2, f0.k, Int, Unit> {
    override fun invoke(color: app.compose.math.P_2, composer: f0.k, changed: Int) {
        if (composer.p(changed and 1, (changed and 0x11) != 16)) {
            val icon = remoteAction.icon
            DrawableRenderer.renderIcon(icon, composer, 48)
        } else {
            composer.E()
        }
    }
}
