/*
 * Routes a two-argument call to one of four actions by kind. Kinds 0 to 2 render a composable on
 * the target with p1 as the Composer and ignore p2. Any other kind appends header p1 with value p2
 * to a HeadersBuilder.
 */
package editor.pip

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import app.editor.actions.TextEditorView
import http.HeadersBuilder
import iplayer.IPlayer

/**
 * Unified adapter: (Any?, Any?) -> Unit via invoke.
 */
class ActionDispatcher(
    val kind: Int,
    val target: Any
) : Function2<Any?, Any?, Unit> {
    // kind 3: headersBuilder
    constructor(headersBuilder: HeadersBuilder) : this(3, headersBuilder)

    override fun invoke(p1: Any?, p2: Any?) {
        when (kind) {
            0 -> {
                val owner = target as PipIntermediateView
                owner.IntermediateOptions(p1 as Composer, updateChangedFlags(1))
            }
            1 -> {
                val owner = target as TextEditorView
                owner.observeLayout(p1 as Composer, updateChangedFlags(1))
            }
            2 -> {
                val owner = target as IPlayer
                owner.Content(p1 as Composer, updateChangedFlags(9))
            }
            else -> {
                val builder = target as HeadersBuilder
                val key = p1 as String
                val value = p2 as String
                val s = key
                // Only these exact, case-sensitive names are dropped, silently, and any other name
                // is appended.
                if (s == "Content-Length" || s == "Expect") return
                builder.append(key, value)
            }
        }
    }
}
