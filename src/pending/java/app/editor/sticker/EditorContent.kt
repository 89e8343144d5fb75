/*
 * Chooses between two pieces of editor UI and draws the chosen one when invoked as a composable.
 * The public constructors fix the choice: a sticker panel selects kind 0, and a dismiss callback
 * selects kind 1. Kind 0 delegates to the panel's tab rendering. Kind 1 draws a centred
 * empty-state card with an image and a message, and a tap on the surrounding full-width box calls
 * the callback with false.
 */
package app.editor.sticker

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.ui.style.DrawableIds
import app.editor.toolmenu.TextStyles
import app.ui.theme.ComposableDimen
import app.ui.theme.appColors
import app.ui.theme.appStrings

/**
 * Kept private so `kind` and `payload` always match, since `invoke` casts the payload based on
 * `kind`.
 */
class EditorContent private constructor(private val kind: Int, private val payload: Any) {

    /**
     * Selects the sticker tabs. `flags` is accepted but not stored.
     */
    constructor(panel: StickerPanel, flags: Int) : this(0, panel)

    /**
     * Selects the empty-state dialog. The callback receives false when the backdrop is tapped.
     */
    constructor(onDismiss: (Boolean) -> Unit) : this(1, onDismiss)

    @Composable
    operator fun invoke() {
        when (kind) {
            0 -> {
                val panel = payload as StickerPanel
                panel.renderTabs()
            }
            else -> {
                @Suppress("UNCHECKED_CAST")
                val onDismiss = payload as (Boolean) -> Unit
                // The box spans the full width and centres the card. With `indication = null`, the
                // tap shows no ripple.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable(interactionSource = MutableInteractionSource(), indication = null) {
                            onDismiss(false)
                        },
                    contentAlignment = Alignment.Center
                ) {
                    // The shadow uses a 20-scaled rounded shape. The card is 300 scaled wide, and
                    // its padding is applied after the background, so the 32-scaled inset is still
                    // filled with the dialog colour.
                    Column(
                        modifier = Modifier
                            .shadow(20.dp, RoundedCornerShape(ComposableDimen(20f)))
                            .width(ComposableDimen(300f))
                            .background(appColors.dialogBackground)
                            .padding(horizontal = ComposableDimen(32f), vertical = ComposableDimen(32f)),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // The illustration comes from a resource id stored as a non-Int and
                        // converted here. It is sized 192 by 130, scaled.
                        Image(
                            painter = painterResource(DrawableIds.emptyState.toInt()),
                            contentDescription = "",
                            modifier = Modifier.size(width = ComposableDimen(192f), height = ComposableDimen(130f))
                        )
                        Spacer(
                            modifier = Modifier.height(ComposableDimen(20f))
                        )
                        // The message is centred to match the column's horizontal centring and
                        // uses the shared body style.
                        Text(
                            text = appStrings.emptyStateMessage,
                            color = appColors.primaryText,
                            textAlign = TextAlign.Center,
                            style = TextStyles.body
                        )
                    }
                }
            }
        }
    }

}
