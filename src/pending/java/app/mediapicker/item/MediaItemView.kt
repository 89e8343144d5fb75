/*
 * Formats a media item's duration and file size into text and draws them as small labels chosen by
 * media type and layout mode. Calling bind copies its arguments into the object's fields, turns
 * the duration in milliseconds into clock text and the byte count into a short size string, and
 * then draws through drawByType. The other draw methods read those fields, so they show whatever
 * the most recent bind stored. A video always gets a row with the duration, a separator bar and
 * the size. Audio gets that row only in list mode and a title label otherwise. A photo gets a size
 * badge only in list mode.
 */
package app.mediapicker.item

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.draranor.mediaPicker.data.enums.LayoutMode
import com.draranor.mediaPicker.data.enums.MediaType
import app.mediapicker.model.MediaItem2
import app.ui.buttons.ComposeButtons
import ui.dimens.Dimens
import app.ui.metrics.BaseSpacing
import app.ui.shapes.ShapeHolder
import app.spacing.GridSpacing
import app.ui.theme.PickerColors
import app.ui.typography.PickerTypography

/**
 * The fields are plain vars, not Compose state, so they change only when bind runs.
 */
class MediaItemView {
    private var sizeText: String? = null
    private var duration: String? = null
    private var mediaType: MediaType? = null
    private var layoutMode: LayoutMode = LayoutMode.GRID4x4
    private var isSelected: Boolean = false
    private var color: Long = PickerColors.palette.content
    private var alignment: Arrangement.Horizontal = Arrangement.Start
    private var modifier: Modifier 
        = Modifier.wrapContentSize().padding(GridSpacing.space2)

    private val textRenderer = ComposeButtons()

    @Composable
    fun bind(
        mediaModel: MediaItem2,
        color: Long = PickerColors.palette.content,
        alignment: Arrangement.Horizontal = Arrangement.Start,
        modifier: Modifier = Modifier.wrapContentSize().padding(GridSpacing.space2),
        mode: LayoutMode = LayoutMode.GRID4x4,
        isSelected: Boolean = false
    ) {
        this.layoutMode = mode
        this.isSelected = isSelected
        this.color = color
        this.alignment = alignment
        this.modifier = modifier
        this.mediaType = mediaModel.mediaType

        // For example, 3,725,000 ms gives 3725 s, which is 1 h, 2 min and 5 s, so the text is
        // "1:02:05". 125,000 ms has no hours and gives "02:05".
        this.duration = mediaModel.duration?.let { millis ->
            val totalSeconds = millis / 1000
            val hours = totalSeconds / 3600
            val minutes = (totalSeconds % 3600) / 60
            val seconds = totalSeconds % 60
            val minutesText = minutes.toString().padStart(2, '0')
            val secondsText = seconds.toString().padStart(2, '0')
            if (hours > 0L) "$hours:$minutesText:$secondsText" else "$minutesText:$secondsText"
        }
        // Decimal units (1000 per step), at most one fractional digit
        this.sizeText = mediaModel.size?.let { bytes ->
            val units = arrayOf("B", "KB", "MB", "GB", "TB", "PB")
            // A count under 1000 is shown with no fraction, so 0 bytes becomes "0B".
            // shouldShowSize compares against that exact string.
            if (bytes < 1000L) {
                "${bytes}B"
            } else {
                var value = bytes.toDouble()
                var unitIndex = 0
                // The unitIndex < 5 limit keeps the units lookup in range. Sizes beyond PB stay in
                // PB and just get a larger whole part.
                while (value >= 1000.0 && unitIndex < 5) {
                    value /= 1000
                    unitIndex++
                }
                val whole = value.toInt()
                // The tenth is cut off, not rounded. 1,536,000 bytes gives 1.536, so whole is 1
                // and tenths is 5, and the text is "1.5MB". An exact 1,000,000 gives "1MB".
                val tenths = ((value - whole) * 10).toInt()
                (if (tenths == 0) whole.toString() else "$whole.$tenths") + units[unitIndex]
            }
        }

        // This runs only after every field above is set, because the draw methods read those
        // fields.
        drawByType(mediaModel)
    }

    @Composable
    fun drawInfo() {
        Row(
            modifier = modifier,
            horizontalArrangement = alignment,
            verticalAlignment = Alignment.CenterVertically
        ) {
            drawLabel(duration ?: "")
            // This bar appears only when both labels beside it are visible.
            drawDurationBar()
            drawSizeLabel(sizeText ?: "")
        }
    }

    @Composable
    fun drawBadge() {
        Box(
            modifier = modifier
        ) {
            drawSizeLabel(sizeText ?: "")
        }
    }

    @Composable
    fun drawByType(mediaModel: MediaItem2) {
        when (mediaModel.mediaType) {
            MediaType.VIDEO -> drawVideoInfo()
            MediaType.AUDIO -> drawContent(mediaModel)
            MediaType.PHOTO -> drawLayoutOverlay()
        }
    }

    @Composable
    fun drawContent(mediaModel: MediaItem2) {
        when (layoutMode) {
            LayoutMode.LIST -> drawInfo()
            else -> drawText(mediaModel.title)
        }
    }


    @Composable
    fun drawDurationBar() {
        // Both conditions must hold so the separator never hangs next to a missing label.
        if (shouldShowSize() && !duration.isNullOrEmpty()) {
            Spacer(Modifier.width(GridSpacing.space4))
            Box(
                modifier = Modifier.height(Dimens.spacingSmall),
                contentAlignment = Alignment.Center
            ) {
                textRenderer.ShapeBackground(
                    shape = ShapeHolder.CornerRadius,
                    padding = minOf(
                        BaseSpacing.spacingSmall,
                        BaseSpacing.spacingTiny
                    ).toFloat() * 4,
                    color = color
                )
            }
            Spacer(Modifier.width(GridSpacing.space4))
        }
    }

    @Composable
    fun drawLabel(text: String) {
        // The check uses the duration field, not the text argument.
        if (!duration.isNullOrEmpty()) {
            drawText(text)
        }
    }

    @Composable
    fun drawSizeLabel(text: String) {
        if (shouldShowSize()) {
            drawText(text)
        }
    }

    @Composable
    fun drawLayoutOverlay() {
        when (layoutMode) {
            LayoutMode.LIST -> drawBadge()
            else -> {
            }
        }
    }

    @Composable
    fun drawText(text: String, modifier: Modifier = Modifier) {
        textRenderer.LabelText(
            text = text,
            typography = PickerTypography.label,
            color = color,
            modifier = modifier
        )
    }

    @Composable
    fun drawVideoInfo() {
        drawInfo()
    }

    private fun shouldShowSize(): Boolean {
        // The size is hidden while the item is selected, when it is empty, and for audio reporting
        // exactly zero bytes.
        return !isSelected &&
                !sizeText.isNullOrEmpty() &&
                !(this.mediaType == MediaType.AUDIO && sizeText == "0B")
    }
}
