/*
 * Builds the media picker's Compose UI around a MediaPickerViewModel that the constructor creates
 * from the given model and callbacks. renderScreen draws three layers in one full-screen box: the
 * view model's current screen content, the picker content bound to its file processor, and a
 * file-open error dialog. It then adds a close button. loadSheet shows the same screen in a modal
 * bottom sheet, reaching the sheet's column scope through BottomSheetContent. Back presses, sheet
 * dismissal and dialog dismissal close through the view model, while the close button calls the
 * constructor's onCloseRequest directly.
 */
package app.mediapicker

import android.app.Activity
import app.timeline.TitledItem
import file.models.VideoFileModel
import file.models.VideoMetaData
import ui.listener.ViewListener
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import kotlinx.coroutines.launch
import app.ui.master.ComponentFactory2
import app.ui.master.EditorComponents
import app.mediapicker.model.MediaPickerScreenModel
import app.editor.model.EditorState
import androidx.activity.compose.BackHandler
import app.editor.model.TextAttributeModel
import app.editor.model.IconAttributeModel
import app.editor.toolmenu.ButtonConstants
import app.editor.toolmenu.TextStyles
import app.picker.PickerContentView
import app.AppSettings
import com.draranor.editor.data.enums.IconSizeType

class MediaPickerScreenView(
    model: MediaPickerScreenModel,
    onPickResult: ((VideoFileModel, String, VideoMetaData, ViewListener?) -> Unit)? = null,
    onFinish: (() -> Unit)? = null,
    onReceivedData: (List<TitledItem>) -> Unit,
    val onCloseRequest: () -> Unit,
    val onGetActivity: () -> Activity,
) {
    // Internal components
    val editorComponents = EditorComponents()
    val pickerLauncher = ComponentFactory2()
    /**
     * The fifth argument is an EmptyListConsumer, so any list the view model hands to that
     * callback is dropped; the other callbacks pass straight through.
     */
    val viewModel = MediaPickerViewModel(model, onPickResult, onFinish, onReceivedData, EmptyListConsumer(), onCloseRequest, onGetActivity)

    @Composable
    fun renderScreen() {
        // Box draws its children in order, so the picker content and the dialog sit above the
        // screen content, and the system bar insets pad all of them.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color(0xFF090C0F))
                .padding(WindowInsets.systemBars.asPaddingValues())
        ) {
            // When no screen content is set, the safe call draws nothing here.
            viewModel.screenState.content?.renderContent()
            PickerContentView(viewModel.fileProcessor) { viewModel.onCloseRequest() }.Content()

            renderActionButton()
        }
        // Sits outside the Box and closes through the constructor callback, not the view model.
        editorComponents.IconTextButton(EditorState(IconAttributeModel(ButtonConstants.closeIcon))) { onCloseRequest() }
    }

    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    fun loadSheet() {
        val activity = onGetActivity()
        // While this is composed, system back presses go to the view model's close handler instead
        // of the default back handling.
        BackHandler { viewModel.onCloseRequest() }
        // ExitHandler is not in the editor kit: editorComponents.ExitHandler(onGetActivity())
        // Skipping the partial state means the sheet only shows fully expanded or hidden, with no
        // half-height stop.
        val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
        // hide() suspends, so dismissal needs a coroutine scope tied to this composition.
        val scope = rememberCoroutineScope()
        val sheetContent = BottomSheetContent(this)

        ModalBottomSheet(
            onDismissRequest = {
                scope.launch {
                    // Closing only after the hide animation finishes keeps the sheet from
                    // vanishing mid-animation.
                    sheetState.hide()
                    viewModel.onCloseRequest()
                }
            },
            modifier = Modifier.padding(top = AppSettings.scaleDimension(6f)),
            sheetState = sheetState,
            containerColor = AppSettings.strings.sheetBackground,
            contentColor = AppSettings.strings.contentAccent,
        ) {
            // Content is a member extension on ColumnScope, so with brings sheetContent into scope
            // to call it inside the sheet's column.
            with(sheetContent) { Content() }
        }
    }

    @Composable
    fun renderActionButton() {
        // Read during composition so the dialog's visibility comes from the view model's error
        // state.
        val dialogVisible = viewModel.fileOpenErrorDialogVisible.observe()
        val imageButton = IconAttributeModel(
            ButtonConstants.dialogIcon,
            color = AppSettings.strings.contentPrimary,
            iconSizeType = IconSizeType.lg,
        )
        val text = TextAttributeModel(
            text = AppSettings.languageStrings.fileOpenError,
            textStyle = TextStyles.body,
            textColor = AppSettings.strings.contentPrimary,

        )
        // Dismissing closes the picker; confirming runs onFinish, and when onFinish is null the
        // confirm button does nothing further.
        editorComponents.ConfirmDialog(
            model = EditorState(
                icon = imageButton,
                text = text,

            ),
            content = {},
            onDismiss = {
                viewModel.onCloseRequest()
            },
            onConfirm = {
                viewModel.onFinish?.invoke()
            },
            textAttribute = TextAttributeModel(
                text = AppSettings.languageStrings.proceedL,
                textStyle = TextStyles.button,
                textColor = AppSettings.strings.contentAccent,
                background = Modifier
                    .size(AppSettings.scaleDimension(114f), AppSettings.scaleDimension(44f))
                    .background(AppSettings.strings.buttonBackground, RoundedCornerShape(AppSettings.scaleDimension(8f)))
                    .border(AppSettings.scaleDimension(2f), AppSettings.strings.buttonBorder, RoundedCornerShape(AppSettings.scaleDimension(8f))),

            ),
            visible = dialogVisible
        )
    }
}
