/*
 * Captures a text field's value, enabled state, interaction source, padding and two composable
 * slots. When invoked, it forwards them together with the inner text field to P0_2.a.
 */
package app.ui.master

import Z.P0_2
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.input.TextFieldValue

class ButtonContentWrapper(
    private val value: TextFieldValue,
    private val enabled: Boolean,
    private val interactionSource: MutableInteractionSource,
    private val content: @Composable () -> Unit,
    private val contentPadding: PaddingValues,
    private val container: @Composable () -> Unit
) {
    @Composable
    operator fun invoke(innerTextField: @Composable () -> Unit) {
        // Only the plain text of value is passed on, not its selection. Two null arguments sit
        // between content and contentPadding in the call.
        P0_2.a(
            value.text,
            innerTextField,
            enabled,
            interactionSource,
            content,
            null,
            null,
            contentPadding,
            container
        )
    }
}
