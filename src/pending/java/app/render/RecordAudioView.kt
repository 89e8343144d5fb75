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
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import app.permission3.PermissionState
import com.google.accompanist.permissions.isGranted
import com.google.accompanist.permissions.rememberPermissionState
import com.draranor.editor.data.enums.IconSizeType
import components.IconConfig
import components.TextConfig
import editor.EditorListener
import host.ContentHost
import kotlinx.coroutines.launch
import model.VoiceOver
import resources.AppIcons
import resources.AppTextStyles
import app.editor.model.AppTheme
import widgets.ComposeWidgets
import app.compose.math.P_2

/**
 * Bottom-sheet record panel. It reports pause, done, delete and live voice-over updates through
 * the constructor callbacks, and keeps recording state in RecordAudioState.
 */
@Suppress("DEPRECATION")
@OptIn(ExperimentalPermissionsApi::class)
class RecordAudioView(
    listener: EditorListener,
    private val onClickedDelete: (Boolean) -> Unit,
    private val onClickedPause: (VoiceOver) -> Unit,
    private val onClickedDone: (VoiceOver) -> Unit,
    private val updateVoiceOver: (VoiceOver) -> Unit
) {

    private val labelRenderer = ComposeWidgets()
    private val recordingControls = ContentHost()
    private val viewState = RecordAudioState(listener)

    @Composable
    fun loadView() {
        val permissionState = rememberRecordAudioPermission()
        val status = permissionState.status
        // Keyed on the permission status, so this reruns after every grant or denial. The tap
        // handler reads the mirrored flag at tap time because its pointerInput block is never
        // restarted.
        LaunchedEffect(status) {
            viewState.isPermissionGranted.value = permissionState.status.isGranted
        }
        // Leaving composition stops any recording with a no-op callback, so no delete callback
        // fires on dispose.
        DisposableEffect(Unit) {
            DisposeObserver()
        }
        recordingControls.Host(0) {
            RecordAudioContent(permissionState)
        }
        BackPressHandler(viewState)
    }

    @Composable
    private fun BackPressHandler(state: RecordAudioState) {
        // Recording is stopped before onClickedDelete runs. Back press passes false, while the
        // close icon passes true.
        labelRenderer.HandleBackPress { state.stopRecording { onClickedDelete(false) } }
    }

    @Composable
    private fun rememberRecordAudioPermission(): PermissionState {
        // The result callback is empty because the new status reaches viewState through the
        // LaunchedEffect in loadView.
        return rememberPermissionState(
            permission = "android.permission.RECORD_AUDIO",
            onPermissionResult = {}
        )
    }

    @Composable
    private fun RecordingStatusText() {
        val uiState by this.viewState.recordingState.collectAsStateWithLifecycle()
        val recordingTimeMs by this.viewState.recordingTimeMs.collectAsState()

        // Milliseconds to seconds with two decimals, for example 1234 gives "1.23". It uses the
        // default locale, so the separator may be a comma.
        fun formatRecordingTime(value: Long) = "%.2f".format(value / 1000.0)

        Box(
            modifier = Modifier
                .height(AppTheme.dp(45f))
                .padding(AppTheme.dp(16f)),
            contentAlignment = Alignment.Center
        ) {
            when (uiState) {
                is RecordingState.Recording -> {
                    val text = formatRecordingTime(recordingTimeMs)
                    // This runs on every recomposition of this branch, and each recordingTimeMs
                    // change causes one. So while recording, the caller gets a fresh voice-over on
                    // each time update.
                    updateVoiceOver(viewState.buildVoiceOver())
                    labelRenderer.DrawText(
                        TextConfig(
                            text,
                            AppTextStyles.timer,
                            AppTheme.colors.textSecondary
                        )
                    )
                }

                is RecordingState.Countdown -> {
                    labelRenderer.DrawText(
                        TextConfig(
                            "About to record",
                            AppTextStyles.body,
                            AppTheme.colors.textSecondary
                        )
                    )
                }

                RecordingState.Idle -> {
                    labelRenderer.DrawText(
                        TextConfig(
                            "Tap or press and hold to record",
                            AppTextStyles.body,
                            AppTheme.colors.textSecondary
                        )
                    )
                }
            }
        }
    }

    @Composable
    private fun RecordAudioContent(state: PermissionState) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .clip(
                    RoundedCornerShape(
                        topStart = AppTheme.dp(16f),
                        topEnd = AppTheme.dp(16f),
                        bottomEnd = AppTheme.dp(0f),
                        bottomStart = AppTheme.dp(0f)
                    )
                )
                .background(AppTheme.colors.surface),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Children stack top to bottom: footer with divider, record button, then the status
            // line.
            RecordingFooter()
            PermissionPrompt(state)
            RecordingStatusText()
        }
    }

    @Composable
    private fun PermissionPrompt(state: PermissionState) {
        Box(contentAlignment = Alignment.Center) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(AppTheme.dp(101f))
                    .padding(horizontal = AppTheme.dp(12f), vertical = AppTheme.dp(20f)),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                RecordButton(
                    modifier = null,
                    onClick = { state.launchPermissionRequest() }
                )
            }
        }
    }

    @Composable
    private fun RecordButton(modifier: Modifier?, onClick: () -> Unit) {
        val uiState by viewState.recordingState.collectAsStateWithLifecycle()
        val scope = rememberCoroutineScope()
        // The button grows from 56 to 60 dp only while recording.
        val isRecordingInProgress = uiState is RecordingState.Recording
        Box(
            modifier = Modifier
                .size(AppTheme.dp(if (isRecordingInProgress) 60f else 56f))
                .clip(CircleShape)
                .background(if (uiState is RecordingState.Idle) AppTheme.colors.primary else Color(P_2.j.toULong()))
                .pointerInput(Unit) {
                    // Without the permission a tap asks for it; while recording a tap pauses
                    detectTapGestures(
                        onTap = {
                            if (!viewState.isPermissionGranted.value) {
                                // Without the permission, every tap goes to the permission request
                                // whatever the recording state.
                                onClick()
                            } else if (uiState is RecordingState.Recording) {
                                // With the permission granted, a tap during Countdown or Idle does
                                // nothing. Only Recording reacts, by pausing with the current
                                // voice-over.
                                scope.launch { onClickedPause(viewState.buildVoiceOver()) }
                            }
                        }
                    )
                }
                .border(AppTheme.dp(1f), AppTheme.colors.primary, CircleShape)
                .padding(AppTheme.dp(1f))
                .clip(CircleShape)
                .background(if (uiState is RecordingState.Idle) AppTheme.colors.primary else Color(P_2.j.toULong())),
            contentAlignment = Alignment.Center
        ) {
            when (uiState) {

                is RecordingState.Countdown -> {
                    // uiState is a delegated property, which cannot be smart cast, so the explicit
                    // cast is needed to read count.
                    labelRenderer.DrawText(
                        TextConfig(
                            (uiState as RecordingState.Countdown).count.toString(),
                            AppTextStyles.display,
                            AppTheme.colors.primary
                        )
                    )
                }


                is RecordingState.Recording -> {
                    labelRenderer.DrawIcon(
                        IconConfig(
                            AppIcons.record,
                            size = IconSizeType.xl,
                            tint = AppTheme.colors.primary
                        )
                    )
                }


                RecordingState.Idle -> {
                    labelRenderer.DrawIcon(
                        IconConfig(
                            AppIcons.record,
                            size = IconSizeType.xl,
                            tint = Color(P_2.c.toULong())
                        )
                    )
                }

            }
        }
    }

    @Composable
    private fun RecordingFooter() {
        Box(
            modifier = Modifier
                .height(AppTheme.dp(40f))
                .fillMaxWidth()
                .drawBehind {
                    // Bottom divider
                    drawLine(
                        color = AppTheme.colors.textSecondary,
                        start = Offset(0f, size.height),
                        end = Offset(size.width, size.height)
                    )
                }
                .padding(horizontal = AppTheme.dp(12f), vertical = AppTheme.dp(6f))
        ) {
            Box(
                modifier = Modifier
                    .align(Alignment.CenterStart)
                    .clickable { onClickedDone(viewState.buildVoiceOver()) }
            ) {
                Row(
                    horizontalArrangement = Arrangement.spacedBy(AppTheme.dp(4f)),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    labelRenderer.DrawIcon(
                        IconConfig(
                            AppIcons.check,
                            size = IconSizeType.lg,
                            tint = AppTheme.colors.textPrimary
                        )
                    )

                    labelRenderer.DrawText(
                        TextConfig(
                            AppTheme.strings.done,
                            AppTextStyles.label,
                            AppTheme.colors.textPrimary
                        )
                    )
                }
            }

            Box(modifier = Modifier.align(Alignment.Center)) {
                labelRenderer.DrawText(
                    TextConfig(
                        "Record",
                        AppTextStyles.label,
                        Color(P_2.c.toULong())
                    )
                )
            }

            Box(modifier = Modifier.align(Alignment.CenterEnd)) {
                labelRenderer.DrawIcon(
                    IconConfig(
                        AppIcons.close,
                        tint = Color(P_2.c.toULong())
                    ),
                    onClick = { onClickedDelete(true) })
            }
        }
    }


    /**
     * A named no-op used as the stopRecording callback when the view is disposed.
     */
    object EmptyAction : () -> Unit {
        override fun invoke() {}
    }

    /**
     * An inner class so that dispose can reach viewState. DisposableEffect calls dispose once,
     * when loadView leaves composition.
     */
    inner class DisposeObserver : DisposableEffectResult {
        override fun dispose() {
            viewState.stopRecording(EmptyAction)
        }
    }
}
