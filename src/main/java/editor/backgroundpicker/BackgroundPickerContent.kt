/*
 * Builds the background picker panel in Jetpack Compose, where the user picks the editor's current
 * frame image, a custom image, or adds a new image through the media picker. The class turns its
 * constructor flags and image into a BackgroundPickerState, and every composable reads that state.
 * Panel observes the enabled flags and the custom image, and the add-image button sets
 * state.loading, which makes MediaPicker draw the picker until its close callback clears the flag
 * again. Selection, cancel and done are not handled here but passed on to the caller's lambdas,
 * while listener supplies the frame image and the activity for the picker.
 */
package editor.backgroundpicker

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.AppSettings as AppTheme
import app.editor.model.EditorState
import app.editor.toolmenu.ButtonConstants
import app.editor.toolmenu.TextStyles
import app.editor.viewmodel.EditorController
import app.mediapicker.MediaPickerScreenView
import app.mediapicker.model.MediaPickerScreenModel
import app.state.observeAsState as asComposeState
import androidx.compose.runtime.collectAsState
import app.ui.master.ComponentFactory2
import app.ui.master.EditorComponents
import app.ui.master.ModifierFactory as SliderModifiersKt
import com.draranor.editor.data.enums.IconSizeType
import com.draranor.editor.data.enums.MediaPickerType
import com.draranor.editor.data.enums.SpacerType
import file.models.ImageFileModel

/**
 * The three leading parameters only seed state; the lambdas and listener stay as properties and
 * are called from the UI callbacks.
 */
class BackgroundPickerContent(
    frameEnabled: Boolean,
    imageEnabled: Boolean,
    customImageModel: ImageFileModel,
    val onTappedCancel: () -> Unit,
    val onTappedDone: () -> Unit,
    val onFrameBackgroundSelected: () -> Unit,
    val onImageBackgroundSelected:(ImageFileModel: ImageFileModel) -> Unit,
    val listener: EditorController
) {
    val componentFactory = ComponentFactory2()
    val layoutModifiers = SliderModifiersKt()
    val actionButtons = EditorComponents()

    /**
     * Built once per instance, so the initial flags and image are read only at construction; later
     * changes go through the state object itself.
     */
    val state = BackgroundPickerState(
        frameEnabled,
        imageEnabled,
        customImageModel
    )


    /**
     * MediaPicker adds nothing to the composition while state.loading is false, so in that case
     * Content shows only the panel.
     */
    @Composable
    fun Content() {
        Screen()
        MediaPicker()
    }

    @Composable
    fun Preview() {
        Column(
            modifier = layoutModifiers.sliderRowModifier(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Panel()
        }
    }

    @Composable
    fun Panel() {
        // Observing these three values makes Panel recompose when the flags or the custom image
        // change; state.bitmap below is a plain property and is read as it is at composition time.
        val frameEnabled = state.frameEnabled.asComposeState()
        val imageEnabled = state.imageEnabled.asComposeState()
        val customImageState = state.customImageState.asComposeState()

        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Row(
                modifier = layoutModifiers.sliderDividerModifier()
                    .then(layoutModifiers.optionalModifier(6, frameEnabled.value))
                    .clickable(
                        interactionSource = MutableInteractionSource(),
                        indication = null
                    ) {
                        onFrameBackgroundSelected()
                    }
            ) {
                Background()
            }
            Spacer(
                modifier = Modifier
                    .width(AppTheme.getSpacerSize(SpacerType.SPACER_LEV_4))
            )

            // "-1" marks that no custom image is set
            if (customImageState.value.uuid != "-1") {
                Row(
                    modifier = layoutModifiers.sliderDividerModifier()
                        .then(layoutModifiers.optionalModifier(6, imageEnabled.value))
                        .clickable(
                            interactionSource = MutableInteractionSource(),
                            indication = null
                        ) {
                            // Passes the model held in state at click time, which loadImage
                            // replaces whenever a new image with a real uuid is loaded.
                            onImageBackgroundSelected(customImageState.value)
                        }
                ) {
                    actionButtons.TextWithIcon(bitmap = state.bitmap, cornerRadius = 8)
                }
                Spacer(
                    modifier = Modifier
                        .width(AppTheme.getSpacerSize(SpacerType.SPACER_LEV_4))
                )
            }

            val tabIcon = componentFactory.createIcon(
                ButtonConstants.addImage,
                AppTheme.strings.textColor,
                IconSizeType.lg
            )
            val tabText = componentFactory.createText(
                title = AppTheme.languageStrings.addImage,
                textStyle = TextStyles.label,
                color = AppTheme.strings.textColor
            )

            // The click only sets state.loading; MediaPicker reacts to that flag and opens the
            // image picker.
            actionButtons.ItemWithAction(
                model = EditorState(
                    icon = tabIcon,
                    text = tabText
                ),
                onClick = {
                    state.loading.value = true
                }
            )
        }
    }

    @Composable
    fun Screen() {
        Column(
            modifier = layoutModifiers.threeSixtySliderModifier(),
            verticalArrangement = Arrangement.spacedBy(0.dp, Alignment.Top),
            horizontalAlignment = Alignment.Start
        ) {
            Actions()
            Preview()
        }
    }

    @Composable
    fun MediaPicker() {
        // Returning early means no part of the picker is composed while loading is false.
        if (!state.loading.asComposeState().value) return
        // Only the first received item is used, cast to ImageFileModel and forwarded to
        // onImageBackgroundSelected. loading is not cleared there, so the picker stays until
        // onCloseRequest runs, while onFinish reports done. The activity is fetched from the
        // listener only when the picker calls for it.
        MediaPickerScreenView(
            model = MediaPickerScreenModel(
                pickerType = MediaPickerType.IMAGE,
                false,
                false
            ),
            onReceivedData = {
                onImageBackgroundSelected(it.first() as ImageFileModel)
            },
            onCloseRequest = {
                state.loading.value = false
            },
            onFinish = {
                onTappedDone()
            },
            onGetActivity = { listener.getProjectInfo().getActivity() }

        ).renderScreen()
    }

    @Composable
    fun Actions() {
        Row(
            modifier = layoutModifiers.sliderTrackModifier(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Cancel sits at the start and done at the end because the row uses SpaceBetween.
            val tabIcon = componentFactory.createLargeIcon(ButtonConstants.cancel, true)

            actionButtons.IconButton(iconAttributeModel = tabIcon) {
                onTappedCancel()
            }

            actionButtons.IconButton(iconAttributeModel = componentFactory.createLargeIcon(ButtonConstants.done, true)) {
                onTappedDone()
            }
        }
    }

    @Composable
    fun Background() {
        // collectAsState subscribes to the editor's image, so the frame tile follows every change
        // of it, unlike the custom tile, which shows state.bitmap.
        val bitmap = listener.getProperties().image.collectAsState().value
        actionButtons.TextWithIcon(bitmap = bitmap, cornerRadius = 8)
    }
}
