/*
 * Clears LaunchFlags.isAwaitingResult whenever a result arrives, ignoring the result's contents.
 */
package app.export.flow

import app.state.LaunchFlags

internal class ExportResultHandler : g.b_2<g.a_2> {
    override fun a(result: g.a_2) {
        LaunchFlags.isAwaitingResult = false
    }
}
