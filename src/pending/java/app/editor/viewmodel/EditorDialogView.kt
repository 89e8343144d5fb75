/*
 * Draws the editor's overlay dialogs, each shown while a boolean flow or state on the view model
 * or on the shared TransitionPanelState is true. Content reads every flag and composes the
 * matching dialog, and each close callback writes its flag back to false, so the dialog leaves
 * composition on the next recomposition. The feedback dialog lists options held in
 * listState.options, a text field bound to listState.selectedStar and a submit button gated by
 * listState.expanded. The three fields are built once per instance, so their state outlives
 * recompositions for as long as this object is kept.
 */
package app.editor.viewmodel

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import app.editor.model.IconAttributeModel
import app.editor.model.TextAttributeModel
import com.draranor.editor.data.enums.IconSizeType
import com.draranor.editor.data.enums.SpacerType
import app.AppSettings
import common.size
import app.ui.master.EditorComponents
import content.EditorState
import app.editor.toolmenu.ButtonConstants
import app.editor.toolmenu.TextStyles
import editor.state.ThemeState
import editor.state.TransitionPanelState
import divider.EditorDivider
import app.helpline.HelplineDialog
import app.model.UserFeedBackItem
import app.actions2.DenoisePromoSection
import result.ResultDialog
import state.createState

class EditorDialogView(
    val viewModel: EditorViewModel,
) {
    /**
     * Shared by Content, Feedback, OtherFeedbackFieldView and SubmitButton: it holds the option
     * list, the result-dialog flag, the free text and the expanded flag.
     */
    private val listState: TransitionPanelState = TransitionPanelState()
    private val dialogState: EditorComponents = EditorComponents()
    private val theme: ThemeState = ThemeState(AppSettings.colorTheme)

    @Composable
    fun Content() {
        // Remembered without keys, so the same state object from the view model is read for the
        // life of this composition, and reading it through `by` still recomposes when its value
        // changes.
        val isAudioExtractionFailed by remember {
            viewModel.isAudioExtractionFailed
        }
        // Drives the result dialog shown by Header, whose callback sets it back to false.
        val isErrorDialogShown by listState.enabled.collectAsState()
        val isAudioDenoiseInProgress by viewModel.isAudioExtractionInProgress.collectAsState()
        val isExportDialogShown by viewModel.isExportDialogShown.collectAsState()
        val isLooping by viewModel.isLooping.collectAsState()
        val isSeekingPlayback by remember {
            viewModel.isSeekingPlayback
        }

        if (isAudioExtractionFailed) {
            // The feedback options are rebuilt unselected before the dialog is shown
            remember {
            // The remember slot is dropped when this branch leaves composition, so each new
            // failure runs the block again; clearing first keeps the list at five entries instead
            // of appending five more on every reopen.
            listState.options.clear()
            listState.options.add(
                UserFeedBackItem(
                    createState(false), AppSettings.strings.firstFeedbackOption
                )
            )
            listState.options.add(
                UserFeedBackItem(
                    createState(false), AppSettings.strings.secondFeedbackOption
                )
            )
            listState.options.add(
                UserFeedBackItem(
                    createState(false), AppSettings.strings.thirdFeedbackOption
                )
            )
            listState.options.add(
                UserFeedBackItem(
                    createState(false), AppSettings.strings.fourthFeedbackOption
                )
            )
            listState.options.add(
                UserFeedBackItem(
                    createState(false), AppSettings.strings.fifthFeedbackOption
                )
            )
            }
            Screen()
        }
        // The flags are checked independently rather than as else-if, so several of these dialogs
        // can be composed in the same pass.
        if (isErrorDialogShown)
            Header()
        if (isAudioDenoiseInProgress) {
            // The message is read from helplineInfo at composition time; closing clears the
            // in-progress flow, which removes this branch on the next recomposition.
            HelplineDialog(
                onCloseDialog = { viewModel.isAudioExtractionInProgress.value = false },
                message = viewModel.helplineInfo.text()
            ).Content()
        }

        if (isExportDialogShown) {
            EditorDivider.CancelableBar(
                onClickCancel = { viewModel.isExportDialogShown.value = false }
            )
        }
        if (isLooping) {
            EditorDivider.Bar()
        }
        // A new promo section and a new EditorComponents are created on every recomposition of
        // this branch, and selecting any item clears isSeekingPlayback whatever the item is.
        if (isSeekingPlayback) {
            val promoSection = DenoisePromoSection()
            promoSection.buttonComponent = EditorComponents()
            promoSection.Content(
                onItemSelect = { _ -> viewModel.isSeekingPlayback.value = false }
            )
        }
    }

    @Composable
    fun Screen() {
        // Dismissing the dialog clears the same failure flag that the submit button clears, so
        // both paths close it the same way.
        Dialog(onDismissRequest = { viewModel.isAudioExtractionFailed.value = false }) {
            Feedback()
        }
    }

    @Composable
    fun OptionItem(
        title: String,
        enabled: Boolean,
        onClicked: () -> Unit
    ) {
        // The enabled flag picks the checked icon and the primary color for both icon tint and
        // text; otherwise the unchecked icon, the unchecked text style and the inactive color are
        // used.
        val item = EditorState(
            iconAttr = IconAttributeModel(
                icon = if (enabled) ButtonConstants.checkedIcon else ButtonConstants.uncheckedIcon,
                size = IconSizeType.md,
                tintColor = if (enabled)
                    theme.colorTheme.primary else theme.colorTheme.inactive
            ),
            textAttr = TextAttributeModel(
                text = title, textStyle = if (enabled)
                    TextStyles.optionChecked else TextStyles.optionUnchecked,
                fontColor = if (enabled)
                    theme.colorTheme.primary else theme.colorTheme.inactive
            )
        )
        dialogState.IconTextItem(
            item = item,
            backgroundColor = theme.background,
            onClick = onClicked
        )
    }

    @Composable
    private fun Header() {
        // The dialog's result is ignored: any outcome clears listState.enabled, which hides this
        // dialog.
        ResultDialog.Content { _ ->
            listState.enabled.value = false
        }
    }

    @Composable
    private fun Feedback() {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .offset(x = 0.dp, y = 0.dp)
                .padding(horizontal = SpacerType.SPACER_LEV_8.size),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // A plain Modifier reused by the title, list and spacers; each spacer chains its own
            // height onto it without changing it.
            val modifier = Modifier

            Spacer(
                modifier = modifier.height(SpacerType.SPACER_LEV_6.size)
            )

            dialogState.TextItem(
                textAttr = TextAttributeModel(
                    text = AppSettings.strings.feedbackTitle,
                    textStyle = TextStyles.title,
                    fontColor = theme.colorTheme.primary,
                    modifier = modifier
                )
            )
            Spacer(
                modifier = modifier.height(SpacerType.SPACER_LEV_2.size)
            )

            LazyColumn(
                modifier = modifier,
                horizontalAlignment = Alignment.Start,
            ) {
                // Each row collects its own option's isSelected flow; the click flips that value
                // first and then calls updateSelection, so updateSelection sees the new value.
                items(listState.options) { option ->
                    val isSelected by option.isSelected.collectAsState()
                    OptionItem(
                        title = option.title,
                        enabled = isSelected,
                        onClicked = {
                            option.isSelected.value = !option.isSelected.value
                            listState.updateSelection()
                        }
                    )
                }
            }
            Spacer(
                modifier = modifier.height(SpacerType.SPACER_LEV_2.size)
            )

            OtherFeedbackFieldView()
            Spacer(
                modifier = modifier.height(SpacerType.SPACER_LEV_2.size)
            )
            // Submitting only clears the failure flag; listState.selectedStar keeps its text, and
            // the options keep their state until the next reopen rebuilds them.
            SubmitButton(onClickSubmit = { viewModel.isAudioExtractionFailed.value = false })
            Spacer(
                modifier = modifier.height(SpacerType.SPACER_LEV_4.size)
            )
        }
    }

    @Composable
    fun Show() {
        Content()
    }

    @Composable
    private fun OtherFeedbackFieldView() {
        // The text lives in listState.selectedStar rather than in local state, so each keystroke
        // writes into that flow and the text survives the dialog being closed and reopened.
        val otherFeedback by listState.selectedStar.collectAsState()

        // Remembered so the same requester stays attached to the field across recompositions; a
        // new one each time would not match the one the effect asked to focus.
        val focusRequester = remember {
            FocusRequester()
        }
        // Focus the field once when it first appears
        LaunchedEffect(Unit) {
            focusRequester.requestFocus()
        }
        TextField(
            value = otherFeedback,
            onValueChange = { text -> listState.selectedStar.value = text },
            modifier = Modifier
                .clickable(onClick = {})
                .focusRequester(focusRequester),
            colors = TextFieldDefaults.colors(
                focusedTextColor =
                    AppSettings.colorTheme.primary,
                unfocusedTextColor =
                    AppSettings.colorTheme.primary,
                cursorColor =
                    AppSettings.colorTheme.accent,
            )
        )
    }

    @Composable
    fun SubmitButton(
        onClickSubmit: () -> Unit
    ) {
        // The expanded flag decides both the color and whether a click does anything: when it is
        // false the button draws buttonInactive and the click below does not call onClickSubmit.
        val isExpanded by listState.expanded.collectAsState()
        val buttonColor = if(isExpanded) theme.colorTheme.buttonActive
            else theme.colorTheme.buttonInactive

        // The rounded background is drawn before the clip with the same 12 dp corners, and
        // fillMaxWidth comes last, so the button spans the dialog's padded width.
        dialogState.TextItem(
            textAttr = TextAttributeModel(
                text = AppSettings.strings.submit,
                textStyle = TextStyles.button,
                fontColor = theme.colorTheme.onButton,
                modifier = Modifier
                    .background(color = buttonColor, shape = RoundedCornerShape(12.dp))
                    .clip(shape = RoundedCornerShape(12.dp))
                    .fillMaxWidth(),
                contentPadding =
                    PaddingValues(
                        horizontal = SpacerType.SPACER_LEV_0.size,
                        vertical = SpacerType.SPACER_LEV_3.size
                    )
            ),
            onClicked = {
                if (isExpanded) onClickSubmit()
            },
        )
    }
}
