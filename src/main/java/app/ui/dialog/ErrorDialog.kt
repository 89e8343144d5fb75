/*
 * Builds an error dialog in Compose whose colours come from the given AppTheme: a header with an
 * image, a circled error icon and a close icon, stacked above a full-width retry button. Both
 * close paths, the close icon and a dismiss request, call the caller's close callback, and the
 * retry button calls the retry callback. The dialog stays on screen only while showDialog is
 * composed, so hiding it is left to those callbacks.
 */
package app.ui.dialog

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import com.draranor.editor.data.enums.ButtonType
import com.draranor.editor.data.enums.IconSizeType
import com.draranor.editor.data.enums.SpacerType
import app.ui.master.EditorComponents as ComponentRenderer
import app.ui.master.ComponentFactory2 as IconAttributesBuilder
import app.editor.model.AppTheme
import app.AppSettings
import app.editor.model.IconAttributeModel
import app.editor.model.TextAttributeModel
import app.editor.toolmenu.ButtonConstants as AppIcons
import app.editor.toolmenu.TextStyles

class ErrorDialog(val colorTheme: AppTheme) {

    val iconAttributesBuilder:IconAttributesBuilder =IconAttributesBuilder()
    /**
     * Draws the retry text and both header icons; it is created once per ErrorDialog instance and
     * shared by every composition of it.
     */
    val componentRenderer:ComponentRenderer =ComponentRenderer()
    /** The dialog draws in the colour theme it is given. */

    @Composable
    fun showDialog(
        onCloseDialog: () -> Unit,
        onClickRetry: () -> Unit
    ) {
        // Back presses and taps outside the dialog go to onCloseDialog as well, so the caller has
        // to stop composing this dialog there or it remains visible.
        Dialog(onDismissRequest = {onCloseDialog.invoke()}) {
            Column {
                // The header comes first in the Column, so it always sits above the retry button.
                dialogBody(onCloseDialog = onCloseDialog)
                retryButton(onClickRetry = onClickRetry)
            }
        }
    }

    /**
     * Hands both callbacks on to showDialog inside new lambdas, so it shows the same dialog and
     * behaves the same as calling showDialog directly.
     */
    @Composable
    fun showRetryDialog(
        onCloseDialog: () -> Unit,
        onClickRetry: () -> Unit
    ) {
        showDialog(onCloseDialog = { onCloseDialog.invoke() }, onClickRetry = { onClickRetry.invoke() })
    }

    @Composable
    fun retryButton(
        onClickRetry: () -> Unit
    ) {
        // The button fills the dialog width, with 12 dp rounded corners that are both painted and
        // clipped; its vertical padding uses spacer level 3 and its horizontal padding level 0.
        val textButton = TextAttributeModel(
            AppSettings.languageStrings.retry,
            textStyle = TextStyles.buttonText,
            textColor = colorTheme.textColor,
            background = Modifier
                .background(colorTheme.buttonBackground, RoundedCornerShape(12.dp))
                .clip(RoundedCornerShape(12.dp))
                .fillMaxWidth(1.0f),
            paddingValues = PaddingValues(
                start = AppSettings.getSpacerSize(SpacerType.SPACER_LEV_0),
                end = AppSettings.getSpacerSize(SpacerType.SPACER_LEV_0),
                top = AppSettings.getSpacerSize(SpacerType.SPACER_LEV_3),
                bottom = AppSettings.getSpacerSize(SpacerType.SPACER_LEV_3)
            ),

            )

        // The whole text item is the click target, and each tap calls onClickRetry once.
        componentRenderer.TextItem(
            textAttributeModel = textButton,
            onClick = {
                onClickRetry.invoke()
            }
        )
    }

    @Composable
    fun dialogBody(
        onCloseDialog: () -> Unit
    ) {
        // The header height is a scaled 136 dp, and its children are aligned to the top centre
        // unless they set their own alignment.
        Box(
            modifier = Modifier.fillMaxWidth(1.0f).height(AppSettings.scaleDimension(136.0f)),
            contentAlignment = Alignment.TopCenter
        ) {
            // headerImage has to hold a decimal integer resource id, since Integer.parseInt throws
            // NumberFormatException on any other string.
            Image(
                painter = painterResource(id = Integer.parseInt(
                    AppIcons.headerImage
                )),
                contentDescription = null,
                modifier = Modifier
                    .fillMaxWidth(1.0f)
            )
            // Moved 20 dp down so it overlaps the header image; a scaled 110 by 116 size with 100
            // percent rounded corners gives an oval rather than a circle.
            Box(
                modifier = Modifier
                    .offset(x = 0.dp, y = 20.dp)
                    .border(1.dp, Color(1308605753), CircleShape)
                    .size(AppSettings.scaleDimension(110.0f), AppSettings.scaleDimension(116.0f))
                    .background(colorTheme.iconBackground, RoundedCornerShape(100)),
                contentAlignment = Alignment.Center
            ) {
                componentRenderer.IconButton(
                    iconAttributeModel = IconAttributeModel(
                        name = AppIcons.errorIcon,
                        iconSizeType = IconSizeType.custom,
                        customWidth = AppSettings.scaleDimension(72.0f).value.toInt(),
                        customHeight = AppSettings.scaleDimension(72.0f).value.toInt(),
                        buttonType = ButtonType.NONE,
                    )
                )
            }

            // Drawn last, so it sits above the image and the icon oval. It spans the full width,
            // which makes that whole padded strip clickable and not only the icon, and no ripple
            // is shown.
            Box(
                modifier = Modifier.fillMaxWidth(1.0f).padding(8.dp)
                    .clickable(
                        interactionSource = MutableInteractionSource(),
                        indication = null,
                        onClick = {
                            onCloseDialog.invoke()
                        }
                    ),
                contentAlignment = Alignment.TopEnd
            ) {
                componentRenderer.IconButton(
                    iconAttributeModel = IconAttributeModel(
                        name = AppIcons.closeIcon,
                        iconSizeType = IconSizeType.md
                    )
                )
            }

        }
    }
}
