/*
 * Builds the Compose sheet for recording a voice-over: a footer with done and close actions, a
 * round record button, and a status line that shows a prompt, a countdown notice or a running
 * timer. loadView copies the microphone permission status into viewState.countdownEnabled, and
 * RecordButton reads that flag to decide what a tap means. RecordButton and RecordingStatusText
 * both read the shared viewState.state flow; the status line also reads viewState.duration. Done,
 * pause and the running timer each pass a voice-over built by viewState.buildVoiceOver() to a
 * callback from the caller. Pressing back, and leaving the composition, both end in
 * viewState.stopRecording.
 */
package app.render

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.PermissionState
import com.google.accompanist.permissions.isGranted
import com.google.accompanist.permissions.rememberPermissionState
import com.draranor.editor.data.enums.IconSizeType
import app.editor.model.IconAttributeModel
import app.editor.model.TextAttributeModel
import app.editor.viewmodel.EditorController
import bottombar.BottomBarView
import kotlinx.coroutines.launch
import file.models.AudioFileModel
import app.editor.toolmenu.ButtonConstants
import app.editor.toolmenu.TextStyles
import app.AppSettings
import app.state.collectAsState
import androidx.activity.compose.BackHandler
import app.ui.master.EditorComponents

/**
 * The caller supplies the callbacks; every composable below reads the one viewState built here
 * from listener, so the button, the timer and the footer all see the same recording state.
 */
@Suppress("DEPRECATION")
@OptIn(ExperimentalPermissionsApi::class)
class RecordAudioView(
    listener: EditorController,
    private val onClickedDelete: (Boolean) -> Unit,
    @JvmField val onClickedPause: (AudioFileModel) -> Unit,
    private val onClickedDone: (AudioFileModel) -> Unit,
    private val updateVoiceOver: (AudioFileModel) -> Unit
) {

    /**
     * Draws every text label and icon in this view, so styling changes for the whole sheet go
     * through this one renderer.
     */
    private val labelRenderer = EditorComponents()
    private val recordingControls = BottomBarView()
    /**
     * Public so the owner can reach the same state object the composables read and write.
     */
    val viewState = RecordAudioViewModel(listener)

    /**
     * Call this from a composable scope to show the sheet; it sets up the permission, the disposal
     * hook and the back handler along with the content.
     */
    @Composable
    fun loadView() {
        val permissionState = rememberRecordAudioPermission()
        val status = permissionState.status
        // Keyed on status, so it runs again each time the permission changes. For example, before
        // the grant it stores false and a tap asks for the permission; after the grant it stores
        // true and a tap pauses a running recording.
        LaunchedEffect(status) {
            viewState.countdownEnabled.value = permissionState.status.isGranted
        }
        // Keyed on Unit, so it is set up once; when loadView leaves the composition the returned
        // observer stops recording, with no follow-up action.
        DisposableEffect(Unit) {
            DisposeObserver()
        }
        recordingControls.Render(0) {
            RecordAudioContent(permissionState)
        }
        BackPressHandler(viewState)
    }

    @Composable
    private fun BackPressHandler(state: RecordAudioViewModel) {
        // Back stops recording first and only calls onClickedDelete in the completion it passes
        // in; false here sets this path apart from the close icon, which passes true.
        BackHandler { state.stopRecording { onClickedDelete(false) } }
    }

    @Composable
    private fun rememberRecordAudioPermission(): PermissionState {
        // The result callback does nothing because the outcome reaches loadView through
        // permissionState.status instead.
        return rememberPermissionState(
            permission = "android.permission.RECORD_AUDIO",
            onPermissionResult = {}
        )
    }

    @Composable
    private fun RecordingStatusText() {
        val uiState by this.viewState.state.collectAsState()
        val recordingTimeMs by this.viewState.duration.collectAsState()

        // Turns milliseconds into seconds with two decimals, e.g. 1234 gives "1.23" and 0 gives
        // "0.00".
        fun formatRecordingTime(value: Long) = "%.2f".format(value / 1000.0)

        Box(
            modifier = Modifier
                .height(AppSettings.scaleDimension(45f))
                .padding(AppSettings.scaleDimension(16f)),
            contentAlignment = Alignment.Center
        ) {
            when (uiState) {
                is RecordingState.Recording -> {
                    val text = formatRecordingTime(recordingTimeMs)
                    // This runs during composition, so while the state is Recording the caller
                    // gets a fresh voice-over each time this block recomposes, for example when
                    // duration changes.
                    updateVoiceOver(viewState.buildVoiceOver())
                    labelRenderer.TextItem(
                        TextAttributeModel(
                            text,
                            TextStyles.timer,
                            AppSettings.strings.textSecondary
                        )
                    )
                }

                is RecordingState.Countdown -> {
                    labelRenderer.TextItem(
                        TextAttributeModel(
                            "About to record",
                            TextStyles.body,
                            AppSettings.strings.textSecondary
                        )
                    )
                }

                RecordingState.Idle -> {
                    labelRenderer.TextItem(
                        TextAttributeModel(
                            "Tap or press and hold to record",
                            TextStyles.body,
                            AppSettings.strings.textSecondary
                        )
                    )
                }
            }
        }
    }

    @Composable
    private fun RecordAudioContent(state: PermissionState) {
        // Children stack top to bottom in call order: footer, record button row, then the status
        // line.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .clip(
                    RoundedCornerShape(
                        topStart = AppSettings.scaleDimension(16f),
                        topEnd = AppSettings.scaleDimension(16f),
                        bottomEnd = AppSettings.scaleDimension(0f),
                        bottomStart = AppSettings.scaleDimension(0f)
                    )
                )
                .background(AppSettings.strings.surface),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            RecordingFooter()
            PermissionPrompt(state)
            RecordingStatusText()
        }
    }

    @Composable
    fun PermissionPrompt(state: PermissionState) {
        Box(contentAlignment = Alignment.Center) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(AppSettings.scaleDimension(101f))
                    .padding(horizontal = AppSettings.scaleDimension(12f), vertical = AppSettings.scaleDimension(20f)),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The click handed to the button only launches the system permission request;
                // pausing is handled inside RecordButton itself.
                RecordButton(
                    modifier = null,
                    onClick = { state.launchPermissionRequest() }
                )
            }
        }
    }

    @Composable
    fun RecordButton(modifier: Modifier?, onClick: () -> Unit) {
        // State is collected here as well as in RecordingStatusText, so the button's size, color
        // and content change with the same flow.
        val uiState by viewState.state.collectAsState()
        val scope = rememberCoroutineScope()
        // Used only for the size, which grows from 56 to 60 scaled units while recording.
        val isRecordingInProgress = uiState is RecordingState.Recording
        Box(
            modifier = Modifier
                .size(AppSettings.scaleDimension(if (isRecordingInProgress) 60f else 56f))
                .clip(CircleShape)
                .background(if (uiState is RecordingState.Idle) AppSettings.strings.primary else Color.Cyan)
                .pointerInput(Unit) {
                    // Without the permission a tap asks for it; while recording a tap pauses
                    detectTapGestures(
                        onTap = {
                            if (!viewState.countdownEnabled.value) {
                                onClick()
                            } else if (uiState is RecordingState.Recording) {
                                // Reached only once permission is granted and the state is
                                // Recording; a tap during Countdown or Idle with permission
                                // granted does nothing in this handler.
                                scope.launch { onClickedPause(viewState.buildVoiceOver()) }
                            }
                        }
                    )
                }
                .pointerInput(Unit, RecordButtonPointerHandler(onClick, scope, this, viewState.state.collectAsState()))
                .border(AppSettings.scaleDimension(1f), AppSettings.strings.primary, CircleShape)
                .padding(AppSettings.scaleDimension(1f))
                .clip(CircleShape)
                .background(if (uiState is RecordingState.Idle) AppSettings.strings.primary else Color.Cyan),
            contentAlignment = Alignment.Center
        ) {
            when (uiState) {

                is RecordingState.Countdown -> {
                    // Shows the countdown number itself inside the button, using the display
                    // style.
                    labelRenderer.TextItem(
                        TextAttributeModel(
                            (uiState as RecordingState.Countdown).value.toString(),
                            TextStyles.display,
                            AppSettings.strings.primary
                        )
                    )
                }


                is RecordingState.Recording -> {
                    // While recording, the record icon turns the primary color; the Idle branch
                    // below shows the same icon in gray.
                    labelRenderer.IconButton(
                        IconAttributeModel(
                            ButtonConstants.record,
                            iconSizeType = IconSizeType.xl,
                            color = AppSettings.strings.primary
                        )
                    )
                }


                RecordingState.Idle -> {
                    labelRenderer.IconButton(
                        IconAttributeModel(
                            ButtonConstants.record,
                            iconSizeType = IconSizeType.xl,
                            color = Color.Gray
                        )
                    )
                }

            }
        }
    }

    @Composable
    private fun RecordingFooter() {
        // A fixed-height bar with a line drawn along its bottom edge; done sits at the start, the
        // title in the center and close at the end.
        Box(
            modifier = Modifier
                .height(AppSettings.scaleDimension(40f))
                .fillMaxWidth()
                .drawBehind {
                    // Bottom divider
                    drawLine(
                        color = AppSettings.strings.textSecondary,
                        start = Offset(0f, size.height),
                        end = Offset(size.width, size.height)
                    )
                }
                .padding(horizontal = AppSettings.scaleDimension(12f), vertical = AppSettings.scaleDimension(6f))
        ) {
            Box(
                modifier = Modifier
                    .align(Alignment.CenterStart)
                    .clickable { onClickedDone(viewState.buildVoiceOver()) }
            ) {
                Row(
                    horizontalArrangement = Arrangement.spacedBy(AppSettings.scaleDimension(4f)),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    labelRenderer.IconButton(
                        IconAttributeModel(
                            ButtonConstants.doneIcon,
                            iconSizeType = IconSizeType.lg,
                            color = AppSettings.strings.textPrimary
                        )
                    )

                    labelRenderer.TextItem(
                        TextAttributeModel(
                            AppSettings.languageStrings.done,
                            TextStyles.label,
                            AppSettings.strings.textPrimary
                        )
                    )
                }
            }

            Box(modifier = Modifier.align(Alignment.Center)) {
                labelRenderer.TextItem(
                    TextAttributeModel(
                        "Record",
                        TextStyles.label,
                        Color.Gray
                    )
                )
            }

            Box(modifier = Modifier.align(Alignment.CenterEnd)) {
                labelRenderer.IconButton(
                    IconAttributeModel(
                        ButtonConstants.closeIcon,
                        color = Color.Gray
                    ),
                    onClick = { onClickedDelete(true) })
            }
        }
    }


    /**
     * A no-op completion for stopRecording when nothing should happen after stopping, as on
     * disposal.
     */
    object EmptyAction : () -> Unit {
        override fun invoke() {}
    }

    /**
     * Inner so that dispose can reach this instance's viewState; DisposableEffect calls dispose
     * once when loadView leaves the composition.
     */
    inner class DisposeObserver : DisposableEffectResult {
        override fun dispose() {
            viewState.stopRecording(EmptyAction)
        }
    }
}
