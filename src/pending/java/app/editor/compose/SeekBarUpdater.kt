/*
 * Invoke writes the stored float into the given o0_2's value without suspending.
 */
package app.editor.compose

import f0.o0_2

class SeekBarUpdater(
    private val value: Float,
    private val flow: o0_2<Float>,
) {
    fun invoke() {
        flow.value = value
    }
}
