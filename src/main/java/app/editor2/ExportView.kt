/*
 * Draws the export screen in Compose and keeps it in step with an ExportComponent that holds the
 * export's flows and callbacks. Construction hands the component's export listener out through
 * exportListener and then calls startExport(false). While stateFullScreenUri is false, the screen
 * shows a progress view whose dimming, white fill and percentage follow the progress flow. Once
 * the flag turns true, it shows a player for the output file and share buttons instead, and
 * ActionRow calls completedExport. Every back path first releases the player through stopPlayer,
 * which also raises the flag that shows a spinner dialog, and then runs handleBackPress in a
 * coroutine.
 */
package app.editor2

import app.editor.model.DraftCardModel
import com.draranor.videoeditor_vidart.ui.export.QuickActions
import android.app.Activity
import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import app.AppSettings as AppTheme
import app.draft.DraftJniHolder
import app.editor.model.IconAttributeModel
import app.editor.model.OutputFileConfigModel
import app.editor.model.TextAttributeModel
import app.editor.model.VideoPlayerViewConfig
import app.editor.toolmenu.SpacerModifiers
import app.editor.toolmenu.TextStyles
import app.editor.toolmenu.ButtonConstants as ToolIcons
import app.feedback.ui.FeedbackDialog
import app.serialization.JsonFactory
import app.storage.FileManager
import app.ui.compose.VideoPlayerView
import app.ui.dialog.ConfirmationDialog
import app.ui.master.EditorComponents
import app.editor.model.EditorState
import app.ui.master.ComponentFactory2
import androidx.activity.compose.BackHandler
import com.draranor.editor.data.enums.ExportShareType
import com.draranor.editor.data.enums.IconSizeType
import com.draranor.editor.data.enums.OperationStatusType
import com.draranor.editor.data.enums.SpacerType
import com.draranor.iPlayer.listeners.ListenerExport
import kotlin.math.max
import kotlin.math.min
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * The constructor callbacks are passed on to the ExportComponent built below, except
 * exportListener, which is called once in init. The startExport parameter is also called directly
 * in init.
 */
class ExportView(
    val exportConfig: OutputFileConfigModel,
    startExport: (Boolean) -> Unit,
    backToHomeScreen: () -> Unit,
    goToProCard: () -> Unit,
    completedExport: () -> Unit,
    stopExportProcess: (onStopped: () -> Unit, confirmed: Boolean) -> Unit,
    val exportListener: (ListenerExport) -> Unit,
    onClickBack: (DraftCardModel) -> Unit,
    onClickedQuickAction: (
        actionType: DraftCardModel,
        internalOnClicked: QuickActions
    ) -> Unit,
    val shareFile: (
        ExportShareType,
        text: String,
        onShared: (Boolean) -> Unit
    ) -> Unit,
    showInAppReview: () -> Unit,
    requestDisableBatteryOptimization: () -> Unit,
    isBatterOptimizationEnabled: () -> Boolean,
    val getContext : () -> Context,
    val getActivity : () -> Activity
) {

    /**
     * Shared component factory for the buttons, text items and thumbnail drawn by this view's
     * composables.
     */
    val components = EditorComponents()
    /**
     * Set only by VideoPreview and read by stopPlayer, which releases this player before leaving
     * the screen. It stays null until the result section has been composed.
     */
    var playerView: VideoPlayerView? = null

    val toolkit = ComponentFactory2()
    /**
     * Holds the state flows this view reads: progress, stateFullScreenUri, operationStatus and the
     * dialog flags. The view itself keeps only playerView.
     */
    val viewModel =
        ExportComponent(
            exportConfig      = exportConfig,
            startExport       = { startExport(it) },
            backToHomeScreen  = backToHomeScreen,
            goToProCard       = goToProCard,
            completedExport   = completedExport,
            stopExportProcess = stopExportProcess,
            onClickBack       = onClickBack,
            shareFile         = shareFile,
            onClickedQuickAction = onClickedQuickAction,
            showInAppReview   = showInAppReview,
            requestDisableBatteryOptimization = requestDisableBatteryOptimization,
            isBatterOptimizationEnabled       = isBatterOptimizationEnabled,
            getContext        = getContext,
            getActivity       = getActivity
        )
    /**
     * The component's listener is handed out before the export is started, so it is already
     * registered when startExport(false) runs.
     */
    init {
        exportListener(viewModel.exportListener)
        startExport(false)
    }

    @Composable
    fun Content() {
        // A single flag switches the whole screen between its progress phase and its result phase.
        // It also picks the background: 0xFF4D4D4D when true and 0xFF0E1217 while exporting.
        val stateFullScreenUri by viewModel.stateFullScreenUri.collectAsState()

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight()
                .background(Color(if (stateFullScreenUri) 0xFF4D4D4D else 0xFF0E1217), RectangleShape)
                .padding(WindowInsets.systemBars.asPaddingValues()),
            verticalArrangement = Arrangement.spacedBy(AppTheme.scaleDimension(32f))
        ) {
            Column(
                verticalArrangement = Arrangement.spacedBy(AppTheme.scaleDimension(12f))
            ) {
                // Exactly one of ProgressScreen and ResultSection draws anything for a given value
                // of stateFullScreenUri, because each returns early on the opposite value.
                ActionRow()
                ProgressScreen()
                ResultSection()
            }
            // The quick-action click looks up the latest draft at click time. If getLatestDraft
            // returns null, the click is dropped and onClickedQuickAction is not called.
            QuickActionsPanel(viewModel, { action -> ExportComponent.getLatestDraft()?.let { viewModel.onClickedQuickAction(it, action) } }).Content()
        }

        // The report prompt is composed for as long as isCancelled stays true. Both of its
        // callbacks are empty lambdas here.
        if (viewModel.isCancelled.collectAsState().value) {
            FeedbackDialog().showReportPrompt(
                onTappedReport = { },
                onTappedCancel = { },
            )
        }

        if (viewModel.isPromptVisible.collectAsState().value) {
            PromptDialog()
        }

        // StatusRow, BackHandler and LoadView sit outside the Column, so they are composed after
        // the main layout on every pass.
        StatusRow()
        // System back follows the same path as the back icon and the Done button: release the
        // player, then run handleBackPress on a new main-scope coroutine.
        BackHandler {
            stopPlayer {
                MainScope().launch {
                    viewModel.handleBackPress()
                }
            }
        }
        // Composed last, so its dialog appears over the other content while the flag is raised.
        LoadView()
    }

    @Composable
    fun LoadView() {
        // The spinner shows while isThumbnailLoaded is true, and stopPlayer sets it to true. The
        // dialog's onDismissRequest does nothing, so the user cannot close the spinner.
        if (!viewModel.isThumbnailLoaded.value) return
        Dialog(
            onDismissRequest = { },
            properties = DialogProperties(
                usePlatformDefaultWidth = false
            ),
            content = { CircularProgressIndicator() }
        )

    }

    @Composable
    fun ShareButtons() {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = AppTheme.scaleDimension(12f)),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // One button per ExportShareType entry, in declaration order, with TikTOk skipped.
            // With N entries, N−1 buttons are spread across the row by SpaceBetween.
            ExportShareType.entries.forEach { type ->
                if (ExportShareType.TikTOk == type) {
                    return@forEach
                }
                val item = EditorState(
                    icon = IconAttributeModel(
                        type.iconValue,
                        iconSizeType = IconSizeType.lg
                    ),
                    text = TextAttributeModel(
                        type.textValue,
                        textStyle = TextStyles.caption,
                        textColor = Color(0x80FFFFFF)
                    ),
                    spacingModifier = Modifier.height(AppTheme.scaleDimension(4f)),
                )

                // The click handler is an ExportShareAction built from this view and the entry's
                // type.
                components.IconTextButton(
                    item,
                    clickAction = ExportShareAction(this@ExportView, type))
            }
        }
    }

    @Composable
    fun ResultSection() {
        val stateFullScreenUri by viewModel.stateFullScreenUri.collectAsState()
        // Draws nothing until the export result is shown.
        if (!stateFullScreenUri)
            return
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = AppTheme.scaleDimension(16f))
                .clip(RoundedCornerShape(AppTheme.scaleDimension(14f)))
                .background(Color(0xFF575757), RectangleShape),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Spacer(modifier = Modifier.height(AppTheme.scaleDimension(24f)))
            VideoPreview()
            Spacer(modifier = Modifier.height(AppTheme.scaleDimension(36f)))
            ShareButtons()
            Spacer(modifier = Modifier.height(AppTheme.scaleDimension(24f)))
        }
    }

    /**
     * Fits the output's aspect ratio into a 185×185 square, with the longer side set to 185.
     */
    @Composable
    fun VideoPreview() {
        Box(
            modifier = Modifier
                .width(AppTheme.scaleDimension(185f))
                .height(AppTheme.scaleDimension(185f)),
            contentAlignment = Alignment.Center
        ) {
            val visualConfig = exportConfig.visualConfigModel
            var canvasRatio = visualConfig.canvasRatioModel
            // Falls back to the original ratio when no canvas ratio is selected
            if (canvasRatio.id == -1) {
                canvasRatio = visualConfig.originalRatioIconModel
            }
            // Worked example for ratioW 9 and ratioH 16: the max is 16, the width is 9·185/16 ≈
            // 104.06 and the height is 185, both before scaleDimension.
            val videoMaxDimen = max(canvasRatio.ratioH, canvasRatio.ratioW)
            Box(
                modifier = Modifier
                    .width(AppTheme.scaleDimension(canvasRatio.ratioW * 185f / videoMaxDimen))
                    .height(AppTheme.scaleDimension(185f * canvasRatio.ratioH / videoMaxDimen))
                    .clip(RoundedCornerShape(AppTheme.scaleDimension(9f)))
            ) {
                // On each composition, the current output config is read from the native wrapper
                // as JSON and decoded into exportSettings. The player path comes from that decoded
                // outputFileUri, not from the exportConfig passed to the constructor.
                val json = JsonFactory.createJson()
                val outputFileConfig = DraftJniHolder.jniWrapper.getOutputFileConfigModel()
                viewModel.exportSettings = json.decodeFromString(OutputFileConfigModel.serializer(), outputFileConfig)
                // Storing the new player in playerView lets stopPlayer release whichever player
                // was composed last. The 30 passed to VideoPlayerViewConfig is used as given.
                playerView = VideoPlayerView(
                    config = VideoPlayerViewConfig(30),
                    videoPath = FileManager.getVideoPath(getContext(), viewModel.exportSettings.outputFileUri),
                    onCloseScreen = { },
                    onFullscreenChanged = {},
                    onVideoPlayerLoadingStateUpdated = { },
                    getContext = getContext,
                )
                playerView?.RenderByState()
            }
        }
    }

    @Composable
    fun ProgressScreen() {
        val progress by viewModel.progress.collectAsState()
        val stateFullScreenUri by viewModel.stateFullScreenUri.collectAsState()
        // Draws nothing once the result is shown, so the progress and result views never appear
        // together.
        if (stateFullScreenUri) return
        val progressFraction = progress
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = AppTheme.scaleDimension(16f)),
            verticalArrangement = Arrangement.spacedBy(AppTheme.scaleDimension(24f)),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(AppTheme.scaleDimension(8f)),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                val resolution = exportConfig.resolution
                // Worked example: resolution 2160 gives "2k", and 1080 gives "1080P". Any value of
                // 2000 or more is labelled "2k".
                val dim = if (resolution >= 2000) {
                    "2k"
                } else {
                    "${resolution}P"
                }

                Text(
                    text = "Exporting in $dim...",
                    color = Color.White,
                    fontSize = (min(AppTheme.widthScale, AppTheme.heightScale) * 26).sp,
                    letterSpacing = (min(AppTheme.widthScale, AppTheme.heightScale) * 0).sp,
                    textAlign = TextAlign.Center,
                    lineHeight = (min(AppTheme.widthScale, AppTheme.heightScale) * 32).sp
                )
                Text(
                    text = "Please don't close VidArt or lock your screen",
                    color = Color.White.copy(alpha = 0.8f),
                    style = TextStyles.bodySmall
                )
            }
            Box(
                modifier = Modifier
                    .width(AppTheme.scaleDimension(282f))
                    .height(AppTheme.scaleDimension(282f)),
                contentAlignment = Alignment.Center
            ) {
                // progressFraction is used as a 0..1 fraction here: it sets the fill width, the
                // dimming alpha and the percentage text.
                ProgressIndicator(progressFraction)
            }
        }
    }

    @Composable
    fun ProgressIndicator(progressFraction: Float) {
        // The thumbnail bitmap is collected from the component's thumbInfo flow, and it recomposes
        // this box when it changes.
        val thumbnail by viewModel.thumbInfo.image.collectAsState()
        Box(
            modifier = Modifier
                .width(AppTheme.scaleDimension(282f))
                .height(AppTheme.scaleDimension(282f)),
            contentAlignment = Alignment.Center
        ) {
            val visualConfig = exportConfig.visualConfigModel
            var canvasRatio = visualConfig.canvasRatioModel
            if (canvasRatio.id == -1) {
                canvasRatio = visualConfig.originalRatioIconModel
            }
            val videoMaxDimen = max(canvasRatio.ratioH, canvasRatio.ratioW)
            // Sized by the same ratio fitting as VideoPreview, but for 282. drawBehind paints
            // across the whole box, before the 2 dp padding is applied. Only the 2 dp frame
            // outside the content therefore shows the white fill growing from left to right.
            Box(
                modifier = Modifier
                    .width(AppTheme.scaleDimension(canvasRatio.ratioW * 282f / videoMaxDimen))
                    .height(AppTheme.scaleDimension(canvasRatio.ratioH * 282f / videoMaxDimen))
                    .drawBehind {
                        // Worked example: at progress 0.4, the white rectangle spans the left 40%
                        // of the box width at full height.
                        drawRect(
                            color = Color.White,
                            size = size.copy(width = size.width * progressFraction)
                        )
                    }
                    .padding(AppTheme.scaleDimension(2f))
            ) {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .fillMaxHeight(),
                    contentAlignment = Alignment.Center
                ) {
                    // The dimming box below is drawn over the thumbnail, and the percentage text
                    // is drawn over both.
                    components.TextWithIcon(bitmap = thumbnail)
                    // Dims the thumbnail less as the export progresses
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .fillMaxHeight()
                            .background(
                                Color.Black.copy(alpha = (1f - progressFraction - 0.05f).coerceIn(0f, 1f)),
                                RectangleShape
                            )
                    )
                    // Formatted with one decimal in the default locale, so 0.4 gives "40.0%". The
                    // locale can change the decimal separator.
                    Text(
                        text = "%.1f".format(100 * progressFraction) + "%",
                        color = Color.White,
                        fontSize = (min(AppTheme.widthScale, AppTheme.heightScale) * 26).sp,
                        letterSpacing = (min(AppTheme.widthScale, AppTheme.heightScale) * 0).sp,
                        textAlign = TextAlign.Center,
                        lineHeight = (min(AppTheme.widthScale, AppTheme.heightScale) * 32).sp
                    )
                }
            }
        }
    }

    /**
     * Composed while isPromptVisible is true. Both of its callbacks are empty lambdas here.
     */
    @Composable
    fun PromptDialog() {
        ConfirmationDialog().Show(
            onConfirm = { },
            onDismiss = { },
        )
    }

    @Composable
    fun StatusRow() {
        val operationStatus by viewModel.operationStatus.collectAsState()
        // OperationStatusType.NONE hides the row. Every other status draws it.
        if (operationStatus == OperationStatusType.NONE) return
        // Any status other than SUCCESS gets the error icon tint and error container colour.
        val isSuccess = operationStatus == OperationStatusType.SUCCESS

        val icon = toolkit.createIcon(
            ToolIcons.save,
            if (isSuccess) AppTheme.strings.successContent else AppTheme.strings.errorContent,
            IconSizeType.lg
        )
        val text = toolkit.createText(
            AppTheme.languageStrings.save_sam,
            TextStyles.label,
            AppTheme.strings.onSurface
        )
        val spacerType = SpacerType.SPACER_LEV_4
        val spacing = SpacerModifiers.spacerModifier(spacerType, spacerType)
        // The background is painted with the rounded shape before clip is applied, so the corner
        // radius comes from that shape.
        val backgroundColor = if (isSuccess) AppTheme.strings.successContainer else AppTheme.strings.errorContainer
        val cornerRadius = 12.dp
        val containerModifier = Modifier
            .background(backgroundColor, RoundedCornerShape(cornerRadius))
            .clip(RoundedCornerShape(cornerRadius))

        components.ItemWithAction(
            EditorState(
                icon = icon,
                text = text,
                modifier = containerModifier,
                spacingModifier = spacing,
            ),
            onClick = { },
        )

    }

    @Composable
    fun ActionRow() {
        // isTopBarHidden is read through .value, so this row disappears on the next recomposition
        // after the flag turns true.
        if (viewModel.isTopBarHidden.value) return

        val stateFullScreenUri = viewModel.stateFullScreenUri.collectAsState()
        // remember keeps the state objects themselves. Reads of their .value below still trigger
        // recomposition when the values change.
        val isExportSaved = remember { viewModel.isExportSaved }
        val isCancelable = remember { viewModel.isCancelable }

        // Runs when the result is first shown, not on every recomposition of this row.
        LaunchedEffect(stateFullScreenUri.value) {
            if (stateFullScreenUri.value) {
                viewModel.completedExport()
            }
        }

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(AppTheme.scaleDimension(40f)),
        ) {
            Box(
                modifier = Modifier
                    .fillMaxHeight()
                    .width(AppTheme.scaleDimension(112f))
                    .padding(horizontal = AppTheme.scaleDimension(16f)),
                contentAlignment = Alignment.CenterStart
            ) {
                // The back icon is greyed out, and disabled by the flag passed below, unless the
                // export can be cancelled or has been saved.
                val backIcon = IconAttributeModel(
                    ToolIcons.back,
                    color = if (!isCancelable.value && !isExportSaved.value) AppTheme.strings.disabled else AppTheme.strings.onSurface
                )
                components.IconButton(
                    backIcon,
                    isCancelable.value || isExportSaved.value,
                    onClick = {
                        stopPlayer {
                            MainScope().launch {
                                viewModel.handleBackPress()
                            }
                        }
                    }
                )
            }
            Box(
                modifier = Modifier
                    .fillMaxHeight()
                    .weight(1f),
                contentAlignment = Alignment.Center
            ) {
                // The "Saved to device" label follows stateFullScreenUri alone, not isExportSaved.
                if (stateFullScreenUri.value) {
                    components.TextItem(
                        TextAttributeModel("Saved to device", TextStyles.body, Color(0x80FFFFFF))
                    )
                }
            }
            Box(
                modifier = Modifier
                    .fillMaxHeight()
                    .width(AppTheme.scaleDimension(112f))
                    .padding(horizontal = AppTheme.scaleDimension(16f)),
                contentAlignment = Alignment.CenterEnd
            ) {
                // Done appears only when the result is shown and isExportSaved is true. It then
                // runs the same release-then-back path as the back icon.
                if (stateFullScreenUri.value && isExportSaved.value) {
                    components.TextItem(
                        TextAttributeModel("Done", TextStyles.button, Color(0xFFFFFFFF)),
                        onClick = {
                            stopPlayer {
                                MainScope().launch {
                                    viewModel.handleBackPress()
                                }
                            }
                        }
                    )
                }
            }
        }
    }

    /**
     * Runs onStopped only after the player has been released, or at once if there is no player.
     * Callers then run handleBackPress from inside that callback.
     */
    fun stopPlayer(onStopped: () -> Unit) {
        // Raises the flag that LoadView watches, so the spinner dialog covers the screen while the
        // player shuts down.
        MainScope().launch {
            viewModel.isThumbnailLoaded.value = true
        }
        // Copied into a local val so that the null check and the release call use the same player,
        // even if playerView is reassigned.
        val player = playerView
        // Falls back to instant close if ref is missing
        if (player == null) {
            onStopped()
            return
        }
        // onStopped is passed as the release completion callback, so the back handling waits for
        // the player release to finish.
        player.playerViewModel.release { onStopped() }
    }

}
