/*
 * Draws a promotional dialog: a dark rounded card holding an app icon, a centred title and
 * description, then a gradient primary button and a plain cancel button. The caller's callback
 * enters through Dialog and is passed unchanged through Body and Actions to both buttons, which
 * send DOWNLOAD or CANCEL when tapped. All icons and text are drawn through the shared screen
 * object, so it must be set before anything is composed. The primary button's label depends on
 * whether a launch intent exists for a fixed package.
 */
package app.actions2

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.AppSettings
import app.AppSettings.scaleDimension
import app.R
import app.editor.model.IconAttributeModel
import app.editor.model.TextAttributeModel
import app.editor.toolmenu.ButtonConstants
import app.ui.layout.Dialog
import app.ui.layout.DialogProperties
import app.ui.master.EditorComponents
import com.draranor.editor.data.enums.DownloadOrCancel
import com.draranor.editor.data.enums.IconSizeType

class ContentController {
    /**
     * Every composable here draws its icon or text through this object, so it must be assigned
     * before the first composition; reading it unset throws UninitializedPropertyAccessException.
     */
    lateinit var screen: EditorComponents

    @Composable
    fun Body(onOptionSelected: (DownloadOrCancel) -> Unit) {
        Box(
            modifier = Modifier
                .width(scaleDimension(320f).dp)
        ) {
            // Background comes before padding in the chain, so the rounded dark fill covers the
            // full card while the icon, text and buttons sit 16 in from each edge.
            Column(
                modifier = Modifier
                    .width(scaleDimension(320f).dp)
                    .height(scaleDimension(402f).dp)
                    .background(
                        color = Color(0xFF2D3640),
                        shape = RoundedCornerShape(scaleDimension(16f).dp)
                    )
                    .padding(scaleDimension(16f).dp)
            ) {
                Icon()
                PromoText()
                Actions(onOptionSelected)
            }

        }
    }

    @Composable
    fun Icon() {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(
                    scaleDimension(152f).dp
                ),
            contentAlignment = Alignment.Center
        ) {

            val icon = IconAttributeModel(
                resId = ButtonConstants.promoAppIcon,
                iconSizeType = IconSizeType.custom,
                customWidth = 112,
                customHeight = 112
            )

            screen.ActionButton(
                iconAttributes = icon
            )
        }
    }

    @Composable
    fun PromoText() {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(scaleDimension(11f).dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {

            val title = TextAttributeModel(
                text = "Enhance Your Media with\nOur Denoise app!",
                textStyle = TextStyle(
                    color = Color.White,
                    fontSize = 20.sp,
                    fontFamily = FontFamily(
                        Font(R.font.poppins_medium_500)
                    ),
                    fontWeight = FontWeight(700.toInt()),
                    textAlign = TextAlign.Center,
                    lineHeight = 26.sp,
                ),
                textColor = Color.White
            )
            screen.TextItem(title)

            // Alpha 0xCC is 204 of 255, so the description is drawn in white at about 80 percent
            // opacity, dimmer than the title.
            val description = TextAttributeModel(
                text = "Download our app for advanced denoise tools.\nGet crystal-clear audio and video!",
                textStyle = TextStyle(
                    color = Color(0xCCFFFFFF),
                    fontSize = 12.sp,
                    fontFamily = FontFamily(Font(R.font.poppins_medium_500)),
                    fontWeight = FontWeight(400),
                    textAlign = TextAlign.Center,
                    lineHeight = 18.sp,
                ),
                textColor = Color(0xCCFFFFFF)
            )
            screen.TextItem(description)

        }
    }

    @Composable
    fun Actions(onOptionSelected: (DownloadOrCancel) -> Unit) {
        // Places the two buttons 12 apart and centres them horizontally within the card.
        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(scaleDimension(12f).dp)
        ) {
            DownloadButton(onOptionSelected)
            CancelButton(onOptionSelected)
        }
    }

    @Composable
    fun DownloadButton(onOptionSelected: (DownloadOrCancel) -> Unit) {
        // The lookup reads the package manager on every composition of this button; its result is
        // not remembered between compositions.
        val context = LocalContext.current
        // No launch intent means the denoise app is not installed yet
        val isNotInstalled =
            context.packageManager.getLaunchIntentForPackage("com.draranor.noise_reducer_v3") == null
        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Center,
            modifier = Modifier
                .clickable { onOptionSelected(DownloadOrCancel.DOWNLOAD) }
                .background(
                    brush = Brush.linearGradient(listOf(Color(0xFFF0934E), Color(0xFFFF392C))),
                    shape = RoundedCornerShape(12)
                )
                .height(scaleDimension(44.dp.value).dp)
                .width(scaleDimension(280f).dp),
        ) {
            val text = TextAttributeModel(
                text = if (isNotInstalled) "Download" else "Open",
                textStyle = TextStyle(
                    fontSize = 14.sp,
                    fontFamily = FontFamily(Font(R.font.poppins_medium_500)),
                    fontWeight = FontWeight(500),
                    lineHeight = 20.sp,
                    textAlign = TextAlign.Center,
                ),
                textColor = Color.White
            )

            screen.TextItem(text)
        }
    }

    @Composable
    fun CancelButton(onOptionSelected: (DownloadOrCancel) -> Unit) {
        // Clickable sits before padding in the chain, so the whole 280 by 44 row responds to taps,
        // not only the area around the text.
        Row(
            horizontalArrangement = Arrangement.Center,
            modifier = Modifier
                .width(280.dp)
                .height(44.dp)
                .clickable { onOptionSelected(DownloadOrCancel.CANCEL) }
                .padding(
                    horizontal = scaleDimension(24f).dp,
                    vertical = scaleDimension(12f).dp
                )

        ) {

            val text = TextAttributeModel(
                text = AppSettings.strings.cancel,
                textStyle = TextStyle(
                    color = Color.White,
                    fontSize = 14.sp,
                    fontFamily = FontFamily(Font(R.font.poppins_medium_500)),
                    fontWeight = FontWeight(500),
                    lineHeight = 20.sp,
                ),
                textColor = Color.White

            )

            screen.TextItem(text)

        }

    }

    @Composable
    fun Dialog(onOptionSelected: (DownloadOrCancel) -> Unit) {
        val dialogProperties = DialogProperties(
            isDismissable = true,
            shouldFollowTheSystemTheme = false
        )

        // The dismiss handler is empty, so closing the dialog this way sends no DownloadOrCancel
        // value to the caller.
        Dialog(
            onDismissRequest = { },
            properties = dialogProperties
        ) {
            Body(onOptionSelected)
        }
    }
}
