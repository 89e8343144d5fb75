/*
 * Invoke wraps the stored Long in c_2 and emits it on StickerFlows.flipFlow.
 */
package app.editor.compose

import app.editor.flows.StickerFlows
import x0.c_2

class SeekPositionEmitterA(
    private val value: Long,
) {
    suspend fun invoke() {
        StickerFlows.flipFlow.emit(c_2(value))
    }
}
