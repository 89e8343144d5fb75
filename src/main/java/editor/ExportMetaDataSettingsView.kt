/*
 * Builds the export settings screen in Jetpack Compose: a top bar for picking the output type and
 * starting export, slider rows for resolution, frame rate and code rate, an info dialog listing
 * resolutions, and a watermark panel that slides over everything. The current choices live in
 * mutable state flows of an ExportMetaDataState, and each slider change writes the chosen enum
 * value both to that state and to the ExportMetaDataModel passed in, so the model follows what the
 * screen shows. Content is the entry point and nests the top bar and the animated settings sheet
 * under it. Two flags drive the overlays: visible opens and closes the info dialog, and
 * watermarkPanelVisible in the state shows the watermark panel, set by the watermark row and
 * cleared by taps on the settings sheet.
 */
package editor

import android.content.res.Resources
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import com.draranor.editor.data.enums.IconSizeType
import com.draranor.editor.data.models.exportMetaDataSettings.CodeRate
import com.draranor.editor.data.models.exportMetaDataSettings.FrameRate
import com.draranor.editor.data.models.exportMetaDataSettings.OutputType
import com.draranor.editor.data.models.exportMetaDataSettings.Resolution
import app.ui.master.ComponentFactory2
import app.ui.master.EditorComponents
import app.editor.toolmenu.ButtonConstants as AppIcons
import app.editor.toolmenu.TextStyles as AppTypography
import dalrodor.DalroDor
import dalrodor.DalroDorViewModel
import app.export2.Commentable as CategoryEnum
import app.export2.ExportMetaDataModel
import app.export2.ExportMetaDataState
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import app.state.StateUtils
import app.state.StateUtils.observe as observeAsState
import app.AppSettings.strings as appColors
import app.AppSettings.scaleDimension as scaledDp
import app.editor.model.IconAttributeModel
import app.editor.model.TextAttributeModel
import app.editor.viewmodel.EditorController
import kotlin.enums.EnumEntries

/**
 * Callers supply the model that slider changes are written into and three callbacks: dismissDialog
 * runs from the top-bar chip, onChangedOutputType after each output-type tap, and onExportClicked
 * from the export label. editorWatermarkEditor is only passed on to ExportMetaDataState.
 */
class ExportMetaDataSettingsView(
    val evmListener: EditorController,
    val exportMetaDataModel: ExportMetaDataModel,
    val dismissDialog: (() -> Unit),
    val onChangedOutputType: ((OutputType) -> Unit),
    val onExportClicked: () -> Unit,
    editorWatermarkEditor: Boolean
) {

    /**
     * Renders the text, icon and divider items used throughout; TextItem takes a
     * TextAttributeModel and IconButton an IconAttributeModel.
     */
    private val component = EditorComponents()
    /**
     * Supplies the ready-made attribute models for the top-bar chip and the export label.
     */
    private val composableFactory = ComponentFactory2()
    /**
     * Read by BottomContainerInputHandler on each pass of its loop; while it is true, that handler
     * keeps consuming events and does not reach its tap detection, so taps on the settings sheet
     * leave the watermark panel open.
     */
    private var watermarkEnable = false
    /**
     * Open flag for InfoDialog: the resolution row's info icon sets it true, a dismiss request
     * sets it false, and ClickInputHandler flips it on any tap inside the dialog.
     */
    private val visible = StateUtils.createState(false)
    /**
     * Holds the current choices; outputType, resolution, frameRate, codeRate and
     * watermarkPanelVisible are mutable state flows, read here through
     * asStateFlow().collectAsState() so each write recomposes the readers.
     */
    private val state: ExportMetaDataState =
        ExportMetaDataState(exportMetaDataModel, editorWatermarkEditor)

    /**
     * Root composable. The Box draws its children in order, so AnimatedPanel, added after
     * ExportContent, lies above the settings and its full-size background hides them while the
     * watermark panel is shown. Navigation-bar insets become padding so the bottom rows stay clear
     * of the system bar.
     */
    @Composable
    fun Content(){
        val isWatermarkPanelVisible by state.watermarkPanelVisible.asStateFlow().collectAsState()
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(appColors.background)
                .padding(WindowInsets.navigationBars.asPaddingValues())
        ) {
            ExportContent()
            AnimatedPanel(isWatermarkPanelVisible)
        }
    }
    /**
     * Wraps the settings list in a slide-and-fade transition whose offset is the content's full
     * height, as the lambda returns it, and installs BottomContainerInputHandler; remember keeps
     * one handler instance across recompositions of this block.
     */
    @Composable
    fun AnimatedBottomSheet(){
        AnimatedVisibility(
            visible = true,
            enter = slideInVertically { it } + fadeIn(),
            exit = slideOutVertically { it } + fadeOut()
        ) {
            val inputHandler = remember { BottomContainerInputHandler() }
            Column(modifier = Modifier.pointerInput(Unit, inputHandler)) {
                SettingsList()
            }
        }
    }
    /**
     * InfoDialog comes first but is shown in its own dialog window, so its place here does not
     * decide how it layers over MainContainer.
     */
    @Composable
    fun ExportContent(){
        InfoDialog()
        MainContainer()
    }
    /**
     * Top bar: tabs for each OutputType entry on the left, a dismiss chip and the export action on
     * the right. The selected tab gets semibold, primary-coloured text and an accent underline;
     * the others keep a transparent underline of the same size, so the tabs do not shift when the
     * selection moves.
     */
    @Composable
    fun OutputTypeSelector(){
        // Collected once and shared by every tab, so a single write to state.outputType restyles
        // all tabs together.
        val selectedOutputType by state.outputType.asStateFlow().collectAsState()
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(scaledDp(52f))
                .background(appColors.background)
                .padding(horizontal = scaledDp(16f), vertical = scaledDp(7f)),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // A tap sets state.outputType, which moves the highlight, and reports the choice
                // through onChangedOutputType.
                OutputType.entries.forEach { type ->
                    Column(
                        modifier = Modifier.clickable { state.outputType.value = type; onChangedOutputType(type) },
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        val isSelected = selectedOutputType == type
                        component.TextItem(
                            TextAttributeModel(
                                text = type.tag,
                                textStyle = TextStyle(
                                    fontSize = 15.sp,
                                    fontWeight = if (isSelected) FontWeight.SemiBold else FontWeight.Normal,
                                    letterSpacing = (-0.23).sp,
                                    lineHeight = 20.sp
                                ),
                                textColor = if (isSelected) appColors.textPrimary else appColors.textInactive,
                                paddingValues = PaddingValues(horizontal = scaledDp(4f), vertical = scaledDp(5f))
                            )
                        )
                        // underline marking the selected output type
                        Spacer(
                            modifier = Modifier
                                .clip(RoundedCornerShape(scaledDp(100f)))
                                .width(scaledDp(30f))
                                .height(scaledDp(2f))
                                .background(if (selectedOutputType == type) appColors.accent else Color.Transparent)
                        )
                    }
                }
            }
            // Right-hand group: a chip with no ripple (indication = null) that calls
            // dismissDialog, then the export label wired to onExportClicked.
            Row(
                horizontalArrangement = Arrangement.spacedBy(scaledDp(8f)),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Row(
                    modifier = Modifier
                        .clip(RoundedCornerShape(scaledDp(6f)))
                        .background(appColors.chipBackground)
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null
                        ) { dismissDialog() }
                        .padding(horizontal = scaledDp(8f), vertical = scaledDp(6f)),
                    horizontalArrangement = Arrangement.spacedBy(scaledDp(2f)),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The chip label follows the selection: VIDEO shows "Resolution", and every
                    // other output type shows "GIF".
                    val chipLabel =
                        if (state.outputType.asStateFlow().collectAsState().value == OutputType.VIDEO) "Resolution" else "GIF"
                    component.TextItem(composableFactory.chipText(chipLabel, true))
                    component.IconButton(composableFactory.chipIcon(true))
                }
                component.TextItem(composableFactory.exportButtonText(true), onClick = { onExportClicked() })
            }
        }
    }
    /**
     * Stacks the top bar above the animated settings sheet.
     */
    @Composable
    fun MainContainer(){
        Column {
            OutputTypeSelector()
            AnimatedBottomSheet()
        }
    }
    /**
     * Returns before composing anything while the visible flag is false, so a closed dialog leaves
     * composition entirely. When open it lists every Resolution entry as "tag - comment". The
     * dialog closes on a back press or an outside tap through onDismissRequest, and on a tap
     * inside through ClickInputHandler.
     */
    @Composable
    fun InfoDialog(){
        if (!observeAsState(visible).value) return
        Dialog(onDismissRequest = { visible.value = false }) {
            val inputHandler = remember { ClickInputHandler() }
            Column(
                modifier = Modifier
                    .clip(RoundedCornerShape(scaledDp(12f)))
                    .background(appColors.background)
                    .pointerInput(Unit, inputHandler)
                    .padding(scaledDp(16f))
            ) {
                Resolution.entries.forEach { resolution ->
                    component.TextItem(
                        TextAttributeModel(
                            text = resolution.tag + " - " + resolution.comment,
                            textStyle = AppTypography.regular,
                            textColor = appColors.textPrimary
                        )
                    )
                }
            }
        }
    }

    /**
     * Three slider rows in fixed order, then the optional watermark row and a divider. Each
     * onChangeValue maps the slider's index to the enum entry at that position and copies it into
     * exportMetaDataModel; for example, index 1 on the frame-rate row sets both state.frameRate
     * and the model's frameRate to FrameRate.entries[1]. Only the resolution row passes
     * onInfoClick, so only it shows the info icon.
     */
    @Composable
    fun SettingsList() {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(appColors.background)
                .padding(horizontal = scaledDp(12f)),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            SettingRow(
                "Resolution",
                Resolution.entries,
                state.resolution.asStateFlow(),
                onInfoClick = { visible.value = true },
                onChangeValue = { index -> state.resolution.value = Resolution.entries[index]; exportMetaDataModel.resolution = state.resolution.value }
            )
            SettingRow(
                "Frame rate",
                FrameRate.entries,
                state.frameRate.asStateFlow(),
                onChangeValue = { index -> state.frameRate.value = FrameRate.entries[index]; exportMetaDataModel.frameRate = state.frameRate.value }
            )
            SettingRow(
                "Code rate (Mbps)",
                CodeRate.entries,
                state.codeRate.asStateFlow(),
                onChangeValue = { index -> state.codeRate.value = CodeRate.entries[index]; exportMetaDataModel.codeRate = state.codeRate.value }
            )
            // The watermark row shows here only when the model's draft watermark is enabled; the
            // same row is also drawn inside AnimatedPanel.
            if (exportMetaDataModel.watermarkDraftModel.enabled) {
                WatermarkRow()
            }
            Spacer(modifier = Modifier.height(scaledDp(12f)))
            component.Divider()
            Spacer(modifier = Modifier.height(scaledDp(12f)))
        }
    }

    /**
     * Full-screen watermark overlay that slides in from the bottom and back out by its own height.
     * remember(visible) builds a new WatermarkInputHandler whenever the flag changes, so the
     * handler's enabled value matches the panel state it was created for.
     */
    @Composable
    fun AnimatedPanel(visible: Boolean) {
        val inputHandler = remember(visible) { WatermarkInputHandler(visible) }
        AnimatedVisibility(
            visible = visible,
            modifier = Modifier.pointerInput(Unit, inputHandler),
            enter = slideInVertically { it },
            exit = slideOutVertically { it }
        ) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(appColors.background)
            ) {
                WatermarkRow()
            }
        }
    }



    /**
     * Shows the label, the draft watermark text and an arrow; tapping the 44-unit right-hand area
     * sets watermarkPanelVisible, which Content turns into the sliding panel. The row is used both
     * in the settings list and inside that panel.
     */
    @Composable
    fun WatermarkRow(){
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = scaledDp(20f)),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            component.TextItem(
                TextAttributeModel(
                    text = "Watermark",
                    textStyle = AppTypography.regular.copy(fontSize = 12.sp, letterSpacing = 0.sp),
                    textColor = appColors.textPrimary
                )
            )
            Row(
                modifier = Modifier
                    .width(scaledDp(44f))
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null
                    ) { state.watermarkPanelVisible.value = true },
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.CenterVertically
            ) {
                component.TextItem(
                    TextAttributeModel(
                        text = exportMetaDataModel.watermarkDraftModel.text,
                        textStyle = AppTypography.regular.copy(textAlign = TextAlign.Right),
                        textColor = appColors.textSecondary
                    )
                )
                component.IconButton(
                    IconAttributeModel(
                        name = AppIcons.arrowIcon,
                        iconSizeType = IconSizeType.xs,
                        color = appColors.textSecondary
                    )
                )
            }
        }
    }

    /**
     * Generic row for any enum whose entries carry a tag and a comment, as the CategoryEnum bound
     * requires: label and optional info icon on the left, the selected entry's comment on the
     * right, and a DalroDor slider below sized to the number of entries and labelled with their
     * tags. The slider callback's Int is used by the callers as an index into the same entries.
     */
    @Composable
    fun <T> SettingRow(label:String,
                   categoryEnum: EnumEntries<T>,
                   selected: StateFlow<T>,
                   onInfoClick: (() -> Unit)? = null,
                   onChangeValue: (Int) -> Unit) where T : Enum<T>, T : CategoryEnum {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = scaledDp(12f)),
            verticalArrangement = Arrangement.spacedBy(scaledDp(20f)),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                Row(
                    horizontalArrangement = Arrangement.spacedBy(scaledDp(2f)),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    component.TextItem(
                        TextAttributeModel(
                            text = label,
                            textStyle = AppTypography.regular.copy(fontSize = 12.sp),
                            textColor = appColors.textPrimary
                        )
                    )
                    if (onInfoClick != null) {
                        component.IconButton(
                            IconAttributeModel(
                                name = AppIcons.infoIcon,
                                iconSizeType = IconSizeType.sm,
                                color = appColors.textSecondary
                            ),
                            onClick = { onInfoClick() }
                        )
                    }
                }
                Box(
                    modifier = Modifier.width(scaledDp(246f)),
                    contentAlignment = Alignment.TopEnd
                ) {
                    // Collected from selected, so the comment updates whenever the caller writes a
                    // new entry into the underlying flow.
                    val comment = selected.collectAsState().value.comment
                    component.TextItem(
                        TextAttributeModel(
                            text = comment,
                            textStyle = TextStyle(
                                fontSize = 9.sp,
                                fontWeight = FontWeight.Normal,
                                letterSpacing = -0.06.sp,
                                textAlign = TextAlign.End,
                                lineHeight = 11.sp
                            ),
                            textColor = appColors.textSecondary,
                            alignment = Alignment.TopEnd
                        )
                    )
                }
            }
            // Built once per row, as remember has no keys: the starting index is read from
            // selected.value only at first composition, and indexOfFirst gives -1 if that value is
            // not among the entries. The width is 336 scaled units times the system display
            // density, for example 336 dp at density 3.0 gives 1008 px; Resources.getSystem()
            // returns the system-wide metrics rather than the activity's.
            val sliderViewModel = remember {
                // slider track width in pixels
                val widthPx = scaledDp(336f).value * Resources.getSystem().displayMetrics.density
                DalroDorViewModel(
                    widthPx,
                    categoryEnum.size,
                    categoryEnum.indexOfFirst { it == selected.value },
                    categoryEnum.map { it.tag }
                )
            }
            // Each slider change is forwarded to onChangeValue with the index the slider supplies.
            DalroDor(sliderViewModel) { onChangeValue(it) }.Content()
        }
    }

    /**
     * Flips the dialog flag on each tap; the dialog is composed only while the flag is true, so a
     * tap closes it.
     */
    inner class ClickInputHandler : PointerInputEventHandler {
        override suspend fun PointerInputScope.invoke() {
            detectTapGestures {
                visible.value = !visible.value
            }

        }

    }

    /**
     * Runs two phases in order: first a loop that reads pointer events for as long as
     * watermarkEnable is true, then tap detection that hides the watermark panel. Tap detection
     * starts only after the loop ends.
     */
    inner class BottomContainerInputHandler() : PointerInputEventHandler {
        override suspend fun PointerInputScope.invoke() {
            awaitPointerEventScope {
                // The flag is checked only between awaits, so a change to watermarkEnable takes
                // effect when the next event arrives.
                while (watermarkEnable) {
                    // keep reading pointer events from the bottom container while enabled
                    awaitPointerEvent(PointerEventPass.Main)
                }
            }
            detectTapGestures {
                state.watermarkPanelVisible.value = false
            }
        }
    }

    /**
     * enabled is fixed when the handler is built. When it is true, the loop reads every event on
     * the Main pass until the pointer input is cancelled; when false, the scope returns at once
     * and the handler does nothing more.
     */
    class WatermarkInputHandler(val enabled: Boolean) : PointerInputEventHandler {
        override suspend fun PointerInputScope.invoke() {
            awaitPointerEventScope {
                while (enabled) {
                    // keep reading pointer events while the panel is shown
                    awaitPointerEvent(PointerEventPass.Main)
                }
            }
        }
    }

}
