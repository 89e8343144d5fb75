/*
 * Shows a support dialog with a title block and three tappable contact rows for WhatsApp,
 * Messenger and email. showContent puts the header and the list inside a Dialog, and dismissing
 * that Dialog calls onCloseDialog. Tapping a row only stores its HelplineType in selectedHelpline.
 * showHelplineList then reads that state and passes it to showHelplineIcon, which calls the
 * matching SupportLinks function and writes HelplineType.None back. Every size goes through
 * AppSettings.scaleDimension, so the numbers quoted below are unscaled units.
 */
package app.helpline

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import app.AppSettings
import app.editor.model.IconAttributeModel
import app.editor.model.TextAttributeModel
import app.editor.toolmenu.ButtonConstants
import app.editor.toolmenu.SupportLinks
import app.editor.toolmenu.TextStyles
import app.model.HelplineOption
import app.state.StateUtils
import app.ui.master.ComponentFactory2
import app.ui.master.EditorComponents
import com.draranor.editor.data.enums.HelplineType

/**
 * emailSubject is used only by the Email case, which passes it unchanged to
 * SupportLinks.sendEmail. onCloseDialog runs when the Dialog is dismissed.
 */
class HelplineDialog(
    private val onCloseDialog: () -> Unit,
    private val emailSubject: String
) {
    private val contentRenderer = EditorComponents()
    private val headerLayout = ComponentFactory2()
    /**
     * The rows appear on screen in this list's order: WhatsApp, Messenger, then Email. Each entry
     * pairs the type that a tap stores with its icon and label. Label texts and colours are read
     * from AppSettings once, when this object is built.
     */
    private val helplineOptions = ProductDetailList().apply {
        products = arrayListOf(
            HelplineOption(
                HelplineType.WhatsApp,
                IconAttributeModel(name = ButtonConstants.whatsAppIcon),
                TextAttributeModel(
                    text = AppSettings.languageStrings.chatOnWhatsApp,
                    textStyle = TextStyles.largeRegular,
                    textColor = AppSettings.strings.textPrimary
                )
            ),
            HelplineOption(
                HelplineType.Messenger,
                IconAttributeModel(name = ButtonConstants.messengerIcon),
                TextAttributeModel(
                    text = AppSettings.languageStrings.messageOnMessenger,
                    textStyle = TextStyles.largeRegular,
                    textColor = AppSettings.strings.textPrimary
                )
            ),
            HelplineOption(
                HelplineType.Email,
                IconAttributeModel(name = ButtonConstants.emailIcon),
                TextAttributeModel(
                    text = AppSettings.languageStrings.emailSupport,
                    textStyle = TextStyles.largeRegular,
                    textColor = AppSettings.strings.textPrimary
                )
            ),
        )
    }

    /**
     * It starts at None, so nothing opens when the dialog first shows. None is also the value
     * written back after each handled selection.
     */
    private val selectedHelpline = StateUtils.createState(initialValue = HelplineType.None)


    @Composable
    private fun showHeader() {
        // A fixed 256 by 50 block holds the title and subtitle, 8 apart and centred horizontally.
        Column(
            modifier = Modifier
                .width(width = AppSettings.scaleDimension(256F))
                .height(height = AppSettings.scaleDimension(50F)),
            verticalArrangement = Arrangement.spacedBy(
                space = AppSettings.scaleDimension(8F),
                alignment = Alignment.Top
            ),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            contentRenderer.TextItem(
                TextAttributeModel(
                    text = AppSettings.languageStrings.helpline,
                    textStyle = TextStyles.extraLargeSemiBold,
                    textColor = AppSettings.strings.textPrimary,
                    background = Modifier
                )
            )
            contentRenderer.TextItem(
                TextAttributeModel(
                    text = AppSettings.languageStrings.contactUsFor,
                    textStyle = TextStyles.largeRegular,
                    textColor = AppSettings.strings.textPrimary,
                    background = Modifier
                )
            )
        }
    }


    // Opens the chosen helpline, then clears the selection
    @Composable
    fun showHelplineIcon(helplineType: HelplineType) {
        // The case is chosen by the value passed in. For example, a tap on the second row stores
        // Messenger, so this calls openMessenger.
        when (helplineType) {
            HelplineType.WhatsApp -> {
                SupportLinks.openWhatsApp()
            }

            HelplineType.Messenger -> {
                SupportLinks.openMessenger()
            }

            HelplineType.Email -> {
                SupportLinks.sendEmail(emailSubject)
            }

            // None does nothing. This is the case on every pass where no row has been tapped since
            // the last reset.
            HelplineType.None -> {}
        }
        // After this reset, the next read of the state returns None. So one tap leads to one
        // SupportLinks call instead of repeating on later passes.
        selectedHelpline.value = HelplineType.None
    }

    @Composable
    private fun showHelplineList() {
        val currentHelpline = StateUtils.observe(selectedHelpline)
        // The height of 164 fits the three rows exactly: 3 × 48 plus two gaps of 10.
        Column(
            modifier = Modifier
                .width(width = AppSettings.scaleDimension(256F))
                .height(
                    height = AppSettings.scaleDimension(164F)
                ),
            verticalArrangement = Arrangement.spacedBy(
                space = AppSettings.scaleDimension(10F),
                alignment = Alignment.Top
            ),
            horizontalAlignment = Alignment.Start
        ) {
            // In each row box, the 1-wide border with corner radius 8 is drawn before the 12
            // padding, which leaves a 232 by 24 content area. Because clickable comes after
            // padding, only that inner area reacts to taps.
            helplineOptions.products.forEach { productDetail ->
                Box(
                    modifier = Modifier
                        .width(width = AppSettings.scaleDimension(256F))
                        .height(height = AppSettings.scaleDimension(48F))
                        .border(
                            width = AppSettings.scaleDimension(1F),
                            color = AppSettings.strings.border,
                            shape = RoundedCornerShape(
                                size = AppSettings.scaleDimension(8F)
                            )
                        )
                        .padding(
                            all = AppSettings.scaleDimension(12F)
                        )
                        .clickable { selectedHelpline.value = productDetail.type },
                    contentAlignment = Alignment.TopStart
                ) {
                    showOption(productDetail = productDetail)
                }
            }
        }

        // This runs after the rows on every pass, using the value read at the top of this
        // function. A tap stored by clickable is therefore acted on in a following pass, not at
        // the moment of the click.
        showHelplineIcon(helplineType = currentHelpline.value)
    }

    @Composable
    fun showOption(productDetail: HelplineOption) {
        // The icon and label sit side by side, 6 apart and centred vertically.
        Row(
            horizontalArrangement = Arrangement.spacedBy(
                space = AppSettings.scaleDimension(6F),
                alignment = Alignment.Start
            ),
            verticalAlignment = Alignment.CenterVertically
        ) {
            contentRenderer.IconButton(productDetail.icon)
            contentRenderer.TextItem(productDetail.text)
        }

    }

    @Composable
    internal fun showContent() {
        Dialog(onDismissRequest = onCloseDialog) {
            // The header is emitted before the list, inside the same Dialog content.
            showHeader()
            showHelplineList()
        }
    }
}
