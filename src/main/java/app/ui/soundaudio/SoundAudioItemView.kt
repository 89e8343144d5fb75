/*
 * Renders one row of a sound list in Compose. Local audio gets a compact play/pause row with an
 * add button, and server audio gets a thumbnail layout with favorite and download controls; a seek
 * area appears below either while the item is active. The class reads two flows shared with its
 * owner, the last played item and the playback progress, and routes every user action through a
 * SoundAudioItemViewModel built from the constructor callbacks. LoadView is the entry point: it
 * registers that model with the lifecycle, copies shared progress into the model's own flows only
 * while this item's uuid matches the last played one, and the child composables collect those
 * flows to redraw.
 */
package app.ui.soundaudio

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.Slider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.draranor.editor.data.enums.IconSizeType
import com.draranor.editor.data.enums.LoadingState
import com.draranor.editor.data.enums.SoundAudioType
import app.editor.model.IconAttributeModel
import app.editor.model.SoundAudioDraftModel
import app.editor.model.TextAttributeModel
import app.editor.toolmenu.ButtonConstants
import app.editor.toolmenu.TextStyles
import app.ui.buttons.ComposeButtons
import app.ui.master.EditorComponents
import app.AppSettings
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Each instance owns one draft model and one SoundAudioItemViewModel; the two MutableStateFlow
 * parameters are shared with the owner, which writes them while this class only reads them.
 */
class SoundAudioItemView(
    soundAudioDraftModel: SoundAudioDraftModel,
    lastPlayedAudio: MutableStateFlow<SoundAudioDraftModel>,
    progress: MutableStateFlow<Float>,
    onTapAdd: (SoundAudioDraftModel) -> Unit,
    playAudio: () -> Unit,
    onNewSeekTime: (Long) -> Unit,
    showToast: (String) -> Unit,
    onClickFavorite: () -> Unit,
) {
    /**
     * Narrowed to StateFlow so nothing in this class can write the shared last played item; the
     * owner keeps write access through its own reference.
     */
    private val lastPlayedAudio: StateFlow<SoundAudioDraftModel> = lastPlayedAudio

    /**
     * Read only here as well; LoadView clamps it to 0..1 before deriving seek position and elapsed
     * time from it.
     */
    private val progress: StateFlow<Float> = progress

    /**
     * Single holder of this row's state flows (isPreparing, seekProgress, durationText,
     * loadingState, isFavorite) and the forwarded callbacks; every composable below reads from or
     * writes to this object, so its state lives as long as this view instance.
     */
    private val callbacks = SoundAudioItemViewModel(
        soundAudioDraftModel = soundAudioDraftModel,
        onTapAdd = onTapAdd,
        playAudio = playAudio,
        onNewSeekTime = onNewSeekTime,
        showToast = showToast,
        onClickFavorite = onClickFavorite
    )

    /**
     * One renderer shared by all text items and icon buttons in the row.
     */
    private val textRenderer = EditorComponents()

    @Composable
    fun ItemContent(
        isPlaying: Boolean,
    ) {
        // Emits nothing unless isPlaying is true, so the seek area collapses away; LoadView passes
        // isPreparing, which its effect sets true only for the last played item.
        if (isPlaying) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(AppSettings.scaleDimension(48f))
            ) {
                DragHint()
                Controls()
            }
        }
    }

    @Composable
    private fun Icon() {
        val interactionSource = remember { MutableInteractionSource() }
        Box(
            modifier = Modifier
                .width(AppSettings.scaleDimension(46f))
                .height(AppSettings.scaleDimension(28f))
                .clickable(
                    interactionSource = interactionSource,
                    indication = null,
                    onClick = { callbacks.downloadAudio() }
                ),
            contentAlignment = Alignment.Center
        ) {
            textRenderer.IconButton(
                iconAttributeModel = IconAttributeModel(
                    name = ButtonConstants.downloadIcon,
                    color = AppSettings.strings.textPrimary,
                    iconSizeType = IconSizeType.md
                ),
            )
        }
    }

    @Composable
    private fun LoadingIndicator() {
        Box(
            modifier = Modifier
                .width(AppSettings.scaleDimension(46f))
                .height(AppSettings.scaleDimension(28f)),
            contentAlignment = Alignment.Center
        ) {
            CircularProgressIndicator(
                modifier = Modifier.size(25.dp),
                color = AppSettings.strings.primary,
                strokeWidth = 3.dp,
            )
        }
    }

    @Composable
    fun LoadView() {
        // Collected here so both the layout choice and ItemContent recompose whenever the model
        // flips this flag.
        val isPreparing by callbacks.isPreparing.asStateFlow().collectAsState()
        val lifecycleOwner = LocalLifecycleOwner.current
        val audioType = callbacks.soundAudioDraftModel.audioType
        val lastPlay by lastPlayedAudio.collectAsState()
        val progressValue by progress.collectAsState()

        // Keyed on Unit, so the observer is added once when LoadView enters the composition and
        // removed when it leaves.
        DisposableEffect(Unit) {
            lifecycleOwner.lifecycle.addObserver(callbacks)
            onDispose {
                lifecycleOwner.lifecycle.removeObserver(callbacks)
                // Cancelling here keeps a download started from Icon from running after the row is
                // gone.
                callbacks.downloadJob?.cancel()
            }
        }

        // Mirror the shared player state only while this item is the one last played.
        LaunchedEffect(lastPlay, progressValue) {
            // Runs on each change of either key. Example: progress 0.25 on an item whose duration
            // is 120000 gives seekProgress 0.25 and d = 30000, which formatTime turns into the
            // label text; a progress of 1.3 is clamped to 1, so d equals the full duration.
            if (lastPlay.uuid == callbacks.soundAudioDraftModel.uuid) {
                callbacks.isPreparing.value = true
                callbacks.seekProgress.value =
                    progressValue.coerceIn(0f, 1f)
                val d =
                    (progressValue.coerceIn(0f, 1f) * callbacks.soundAudioDraftModel.duration.toDouble()).toLong()
                callbacks.durationText.value =
                    SoundAudioItemViewModel.formatTime(d)
            } else if (callbacks.isPreparing.value) {
                callbacks.isPreparing.value = false
            }
        }

        Column {
            // Only these two types get the compact row and only server audio gets the thumbnail
            // layout; any other audio type shows just the seek area beneath.
            if (audioType == SoundAudioType.USER_EXTERNAL_AUDIO ||
                audioType == SoundAudioType.APP_INTERNAL_STORAGE_AUDIO
            ) {
                ControlsRow(isPreparing)
            }
            if (audioType == SoundAudioType.APP_SERVER_AUDIO) {
                ControlsSection()
            }
            // Placed after either layout so the slider sits under the row it belongs to.
            ItemContent(isPreparing)
        }
    }

    @Composable
    private fun WeightedContent(
        weightModifier: Modifier,
        isPlaying: Boolean,
    ) {
        val interactionSource = remember { MutableInteractionSource() }
        Row(
            modifier = Modifier
                .fillMaxHeight()
                .then(weightModifier)
                .clickable(
                    interactionSource = interactionSource,
                    indication = null,
                    onClick = { callbacks.prepareAndPlayAudio() }
                ),
            horizontalArrangement = Arrangement.spacedBy(AppSettings.scaleDimension(8f)),
            verticalAlignment = Alignment.CenterVertically
        ) {
            PlayPauseIcon(isPlaying)
            Labels(
                weightModifier = Modifier.weight(1f)
            )
        }
    }

    @Composable
    private fun TimeLabels() {
        val model = callbacks.soundAudioDraftModel
        val actualModel = callbacks.soundAudioDraftModel
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(vertical = AppSettings.scaleDimension(1f)),
            verticalArrangement = Arrangement.SpaceBetween
        ) {
            StyledText(
                TextAttributeModel(
                    text = model.displayName,
                    textStyle = TextStyles.title,
                    textColor = AppSettings.strings.textPrimary
                )
            )

            StyledText(
                TextAttributeModel(
                    text = actualModel.shortDescription,
                    textStyle = TextStyles.body,
                    textColor = AppSettings.strings.textSecondary
                )
            )

            StyledText(
                TextAttributeModel(
                    text = SoundAudioItemViewModel.formatTime(actualModel.duration),
                    textStyle = TextStyles.body,
                    textColor = AppSettings.strings.textSecondary,
                )
            )
        }
    }

    @Composable
    private fun Waveform() {
        Box(
            modifier = Modifier
                .size(AppSettings.scaleDimension(50f))
                .clip(RoundedCornerShape(AppSettings.scaleDimension(8f))),
            contentAlignment = Alignment.Center
        ) {
            val image = callbacks.soundAudioDraftModel.thumbnailPath
            ComposeButtons().NetworkImage(image, Modifier.fillMaxSize())
        }
    }

    @Composable
    private fun AddIcon() {
        val fillColor = AppSettings.strings.accent
        val strokeColor = AppSettings.strings.onAccent
        val interactionSource = remember { MutableInteractionSource() }
        Box(
            modifier = Modifier
                .width(AppSettings.scaleDimension(46f))
                .height(AppSettings.scaleDimension(28f))
                .background(fillColor, RoundedCornerShape(AppSettings.scaleDimension(6f)))
                .clickable(
                    interactionSource = interactionSource,
                    indication = null,
                    onClick = { callbacks.onTapAdd(callbacks.soundAudioDraftModel) }
                ),
            contentAlignment = Alignment.Center
        ) {
            // Vertical and horizontal bars of the plus sign.
            Box(
                modifier = Modifier
                    .height(AppSettings.scaleDimension(11.67f))
                    .width(AppSettings.scaleDimension(1.5f))
                    .background(strokeColor, RectangleShape)
            )
            // Stacked on the vertical bar by the Box's center alignment, completing the cross.
            Box(
                modifier = Modifier
                    .height(AppSettings.scaleDimension(1.5f))
                    .width(AppSettings.scaleDimension(11.67f))
                    .background(strokeColor, RectangleShape)
            )
        }
    }

    @Composable
    private fun StyledText(
        model: TextAttributeModel,
    ) {
        Box(
            modifier = Modifier
                .height(AppSettings.scaleDimension(16f))
                .fillMaxWidth(),
            contentAlignment = AbsoluteAlignment.CenterLeft
        ) {
            textRenderer.TextItem(model)
        }
    }

    @Composable
    private fun Label() {
        val durationText by callbacks.durationText.asStateFlow().collectAsState()
        Box(
            modifier = Modifier
                .fillMaxHeight()
                .width(AppSettings.scaleDimension(61f)),
            contentAlignment = Alignment.Center
        ) {
            textRenderer.TextItem(
                textAttributeModel = TextAttributeModel(
                    text = durationText.orEmpty(),
                    textStyle = TextStyles.body,
                    textColor = AppSettings.strings.textPrimary
                )
            )
        }
    }

    @Composable
    private fun Body() {
        val interactionSource = remember { MutableInteractionSource() }
        Row(
            modifier = Modifier
                .width(AppSettings.scaleDimension(228f))
                .fillMaxHeight()
                .clickable(
                    interactionSource = interactionSource,
                    indication = null,
                    onClick = { callbacks.prepareAndPlayAudio() }
                ),
            horizontalArrangement = Arrangement.spacedBy(AppSettings.scaleDimension(12f)),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Waveform()
            TimeLabels()
        }
    }

    @Composable
    private fun ControlsSection() {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(AppSettings.scaleDimension(66f))
                .padding(vertical = AppSettings.scaleDimension(8f)),
            horizontalArrangement = Arrangement.spacedBy(AppSettings.scaleDimension(4f)),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Body()
            ServerControls()
        }
    }

    @Composable
    private fun ControlsRow(isPreparing: Boolean) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(AppSettings.scaleDimension(72f))
                .padding(AppSettings.scaleDimension(12f)),
            horizontalArrangement = Arrangement.spacedBy(AppSettings.scaleDimension(8f)),
            verticalAlignment = Alignment.CenterVertically
        ) {
            WeightedContent(
                weightModifier = Modifier.weight(1f),
                isPlaying = isPreparing
            )
            AddIcon()
        }
    }

    @Composable
    private fun PlayPauseIcon(isPreparing: Boolean) {
        Box(
            modifier = Modifier
                .size(AppSettings.scaleDimension(48f))
                .background(AppSettings.strings.surface, RectangleShape),
            contentAlignment = Alignment.Center
        ) {
            textRenderer.IconButton(
                iconAttributeModel = IconAttributeModel(
                    name = if (isPreparing) ButtonConstants.pauseIcon else ButtonConstants.playIcon,
                    color = AppSettings.strings.textPrimary,
                    iconSizeType = IconSizeType.xl
                ),
            )
        }
    }

    @Composable
    private fun ServerControls() {
        Row(
            modifier = Modifier
                .width(AppSettings.scaleDimension(96f))
                .fillMaxHeight(),
            horizontalArrangement = Arrangement.spacedBy(AppSettings.scaleDimension(4f)),
            verticalAlignment = Alignment.CenterVertically
        ) {
            FavoriteButton()
            LoadingStateContent()
        }
    }

    @Composable
    private fun Labels(
        weightModifier: Modifier,
    ) {
        Column(
            modifier = weightModifier
                .height(AppSettings.scaleDimension(40f))
                .padding(vertical = AppSettings.scaleDimension(4f)),
            verticalArrangement = Arrangement.SpaceBetween,
            horizontalAlignment = AbsoluteAlignment.Left
        ) {
            StyledText(
                TextAttributeModel(
                    text = callbacks.soundAudioDraftModel.displayName,
                    textStyle = TextStyles.body.copy(fontSize = 12.sp),
                    textColor = AppSettings.strings.textPrimary,
                )
            )

            StyledText(
                TextAttributeModel(
                    text = SoundAudioItemViewModel.formatTime(callbacks.soundAudioDraftModel.duration),
                    textStyle = TextStyles.body,
                    textColor = AppSettings.strings.textSecondary,
                )
            )
        }
    }

    @Composable
    private fun DragHint() {
        Box(
            modifier = Modifier
                .height(AppSettings.scaleDimension(20f))
                .fillMaxWidth()
                .padding(vertical = AppSettings.scaleDimension(4f)),
            contentAlignment = AbsoluteAlignment.CenterLeft
        ) {
            textRenderer.TextItem(
                textAttributeModel = TextAttributeModel(
                    text = "Drag to listen out the sound",
                    textStyle = TextStyles.caption,
                    textColor = AppSettings.strings.textSecondary,
                )
            )
        }
    }

    @Composable
    private fun Controls() {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(AppSettings.scaleDimension(28f))
        ) {
            Label()
            Slider()
        }
    }

    @Composable
    fun LoadingStateContent() {
        val loadingState by callbacks.loadingState.asStateFlow().collectAsState()
        Box(
            modifier = Modifier
                .height(AppSettings.scaleDimension(28f))
                .width(AppSettings.scaleDimension(46f)),
            contentAlignment = Alignment.Center
        ) {
            when (loadingState) {
                LoadingState.success -> AddIcon()

                LoadingState.loading -> LoadingIndicator()

                LoadingState.failed,
                LoadingState.None,
                LoadingState.unknown -> {
                    Icon()
                }
            }
        }
    }

    @Composable
    private fun FavoriteButton() {
        // Scope is tied to this composable, so a launched toggle is cancelled if the button leaves
        // the composition.
        val scope = rememberCoroutineScope()
        val isFavorite by callbacks.isFavorite.asStateFlow().collectAsState()
        val interactionSource = remember { MutableInteractionSource() }
        Box(
            modifier = Modifier
                .height(AppSettings.scaleDimension(28f))
                .width(AppSettings.scaleDimension(46f))
                .clickable(
                    interactionSource = interactionSource,
                    indication = null,
                    onClick = {
                        scope.launch {
                            // toggleFavorite finishes before onClickFavorite runs, so the owner is
                            // called only after the model's toggle returns.
                            callbacks.toggleFavorite()
                            callbacks.onClickFavorite()
                        }
                    }
                ),
            contentAlignment = Alignment.Center
        ) {
            textRenderer.IconButton(
                iconAttributeModel = IconAttributeModel(
                    name = if (isFavorite) ButtonConstants.favoriteFilledIcon else ButtonConstants.favoriteOutlinedIcon,
                    color = AppSettings.strings.textPrimary,
                    iconSizeType = IconSizeType.md
                ),
            )
        }
    }

    @Composable
    private fun Slider() {
        // Dragging does not write seekProgress; onValueChange scales the fraction by duration,
        // e.g. 0.5 of 120000 gives 60000, passed to onNewSeekTime, and the thumb moves only when
        // the owner updates progress and LoadView copies it back.
        val progressValue by callbacks.seekProgress.asStateFlow().collectAsState()
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(28.dp),
            contentAlignment = Alignment.Center
        ) {
            // The slider takes touch input and reports each new seek time, while its position
            // follows seekProgress.
            Slider(
                value = progressValue,
                onValueChange = { newValue -> callbacks.onNewSeekTime((newValue * callbacks.soundAudioDraftModel.duration).toLong()) },
                modifier = Modifier.fillMaxWidth(),
                enabled = true,
                valueRange = 0f..1f,
                onValueChangeFinished = {},
                colors = SliderDefaults.colors(
                    thumbColor = AppSettings.strings.textPrimary,
                    activeTrackColor = AppSettings.strings.textPrimary,
                    activeTickColor = Color.Transparent,
                    inactiveTrackColor = AppSettings.strings.textSecondary,
                    inactiveTickColor = Color.Transparent,
                    disabledThumbColor = Color.Transparent,
                    disabledActiveTrackColor = Color.Transparent,
                    disabledActiveTickColor = Color.Transparent,
                    disabledInactiveTrackColor = Color.Transparent,
                    disabledInactiveTickColor = Color.Transparent
                ),
                interactionSource = remember { MutableInteractionSource() },
            )
        }
    }
}
