/*
 * Draws one of three composable bodies chosen by kind: kind 0 shows the pitch panel's screen, kind
 * 1 wraps the feedback dialog in a fixed-width, shadowed column that stays above the keyboard, and
 * every other kind loads the export view. The secondary constructor fixes kind to 1 for a dialog
 * owner. The target is cast each time invoke runs during composition.
 */
package app.beat.editor

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.unit.dp
import app.editor.viewmodel.EditorDialogView
import app.editor2.ExportView
import app.AppSettings

// Shared composable content; [kind] selects which owner [target] is and what it draws.
class ContentLambda(
    arity: Int,
    val kind: Int,
    val target: Any
) : Function0<Unit> {

    /**
     * This passes 0 for arity and 1 for kind, so this overload always builds the feedback dialog
     * content.
     */
    constructor(owner: EditorDialogView) : this(0, 1, owner)

    @Composable
    override fun invoke() {
        when (kind) {
            0 -> {
                val owner = target as PitchPanel
                run {
                    owner.Screen()
                }
            }
            1 -> {
                val owner = target as EditorDialogView
                run {
                    // imePadding is outermost, so the keyboard inset pads around the shadowed,
                    // sized box instead of shrinking it.
                    Column(
                        modifier = Modifier
                            .imePadding()
                            .shadow(2.dp, RoundedCornerShape(AppSettings.scaledDp(20f)))
                            .width(AppSettings.scaledDp(300f))
                            .background(AppSettings.colors.dialogBackground, RectangleShape),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                            owner.Feedback()
                    }
                }
            }
            else -> {
                val owner = target as ExportView
                owner.LoadView()
            }
        }
    }
}
