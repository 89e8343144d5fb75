/*
 * Returns a RemoteAction's title converted to a String, read between composer.L with a fixed key
 * and composer.F.
 */
package editor.compose.bridge

import android.app.RemoteAction
import kotlin.jvm.functions.Function2

class RemoteActionTitle(@JvmField val remoteAction: RemoteAction) : Function2<f0.k, Int, String> {
    override fun invoke(composer: f0.k, changed: Int): String {
        composer.L(-1376593684)
        val title = remoteAction.title.toString()
        composer.F()
        return title
    }
}
