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
import androidx.compose.runtime.collectAsState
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
import app.ui.master.EditorComponents
import com.draranor.editor.data.enums.HelplineType

/**
 * Support dialog that lists the helpline options and opens the chosen one. The whole flow runs
 * through showContent.
 */
class HelplineDialog(
    private val onCloseDialog: () -> Unit,
    private val emailSubject: String
) {
    private val contentRenderer = EditorComponents()
    private val headerLayout = HelplineLayout()
    /**
     * List order is the top-to-bottom order of the option boxes.
     */
    private val helplineOptions = ProductDetailList().apply {
        products = mutableListOf(
            HelplineOption(
                HelplineType.WhatsApp,
                IconAttributeModel(iconId = ButtonConstants.whatsAppIcon),
                TextAttributeModel(
                    text = AppSettings.languageStrings.whatsAppLabel,
                    textStyle = TextStyles.largeRegular,
                    textColor = AppSettings.strings.textPrimary
                )
            ),
            HelplineOption(
                HelplineType.Messenger,
                IconAttributeModel(iconId = ButtonConstants.messengerIcon),
                TextAttributeModel(
                    text = AppSettings.languageStrings.messengerLabel,
                    textStyle = TextStyles.largeRegular,
                    textColor = AppSettings.strings.textPrimary
                )
            ),
            HelplineOption(
                HelplineType.Email,
                IconAttributeModel(iconId = ButtonConstants.emailIcon),
                TextAttributeModel(
                    text = AppSettings.languageStrings.emailLabel,
                    textStyle = TextStyles.largeRegular,
                    textColor = AppSettings.strings.textPrimary
                )
            ),
        )
    }

    /**
     * Holds the last tapped option. None means nothing is waiting to be opened. A click only
     * stores a value here; the link opens in the next composition.
     */
    private val selectedHelpline = StateUtils.createState(defaultValue = HelplineType.None)


    @Composable
    private fun showHeader() {
        // Every size goes through scaleDimension, so the 256 width matches the list column and the
        // option boxes.
        Column(
            modifier = Modifier
                .width(width = AppSettings.scaleDimension(value = 256F).dp)
                .height(height = AppSettings.scaleDimension(value = 50F).dp),
            verticalArrangement = Arrangement.spacedBy(
                space = AppSettings.scaleDimension(value = 8F).dp,
                alignment = Alignment.Top
            ),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            contentRenderer.TextItem(
                text = TextAttributeModel(
                    text = AppSettings.languageStrings.helplineTitle,
                    textStyle = TextStyles.extraLargeSemiBold,
                    textColor = AppSettings.strings.textPrimary,
                    modifier = Modifier
                )
            )
            contentRenderer.TextItem(
                text = TextAttributeModel(
                    text = AppSettings.languageStrings.helplineSubtitle,
                    textStyle = TextStyles.largeRegular,
                    textColor = AppSettings.strings.textPrimary,
                    modifier = Modifier
                )
            )
        }
    }


    // Opens the chosen helpline, then clears the selection
    @Composable
    fun showHelplineIcon(helplineType: HelplineType) {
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

            // None is the idle value, so there is nothing to open.
            HelplineType.None -> {}
        }
        // Reset after opening so the following recomposition sees None and does not open the same
        // link again. It also lets a later tap on the same option register as a change.
        selectedHelpline.value = HelplineType.None
    }

    @Composable
    private fun showHelplineList() {
        val currentHelpline = selectedHelpline.collectAsState()
        // The height fits three 48-unit boxes plus two 10-unit gaps: 3 × 48 + 2 × 10 = 164. Adding
        // an option needs a taller column.
        Column(
            modifier = Modifier
                .width(width = AppSettings.scaleDimension(value = 256F).dp)
                .height(
                    height = AppSettings.scaleDimension(value = 164F).dp
                ),
            verticalArrangement = Arrangement.spacedBy(
                space = AppSettings.scaleDimension(value = 10F).dp,
                alignment = Alignment.Top
            ),
            horizontalAlignment = Alignment.Start
        ) {
            helplineOptions.products.forEach { productDetail ->
                Box(
                    modifier = Modifier
                        .width(width = AppSettings.scaleDimension(value = 256F).dp)
                        .height(height = AppSettings.scaleDimension(value = 48F).dp)
                        .border(
                            width = AppSettings.scaleDimension(value = 1F).dp,
                            color = AppSettings.strings.border,
                            shape = RoundedCornerShape(
                                size = AppSettings.scaleDimension(value = 8F).dp
                            )
                        )
                        .padding(
                            all = AppSettings.scaleDimension(value = 12F).dp
                        )
                        .clickable { selectedHelpline.value = productDetail.helplineType },
                    contentAlignment = Alignment.TopStart
                ) {
                    showOption(productDetail = productDetail)
                }
            }
        }

        // This runs on every composition of the list. It only acts while a selection is pending,
        // and it clears that selection itself.
        showHelplineIcon(helplineType = currentHelpline.value)
    }

    @Composable
    fun showOption(productDetail: HelplineOption) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(
                space = AppSettings.scaleDimension(value = 6F).dp,
                alignment = Alignment.Start
            ),
            verticalAlignment = Alignment.CenterVertically
        ) {
            contentRenderer.IconButton(icon = productDetail.icon)
            contentRenderer.TextItem(text = productDetail.text)
        }

    }

    @Composable
    internal fun showContent() {
        // A dismiss request, such as a tap outside or back, only calls onCloseDialog. The caller
        // decides whether the dialog stays shown.
        Dialog(onDismissRequest = onCloseDialog) {
            // The header is drawn first, then the option list.
            showHeader()
            showHelplineList()
        }
    }
}
