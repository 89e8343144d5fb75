/*
 * Builds a Compose panel that lets the user show or hide a watermark and choose which corner it
 * sits in. The view owns a WatermarkDraftHolder built from the controller and the draft model.
 * Each composable reads the holder's isPremiumWatermarkVisible and watermarkPosition flows through
 * collectAsState, so the panel recomposes when those values change, and each one sends the user's
 * choices back through setEnabled and setPosition. content stacks three parts: a header with a
 * back action, a preview of the watermark's position, and a settings section with the visibility
 * and corner choices. Hiding takes effect at once only when isWatermarkHiddenRewardEarned returns
 * true; otherwise a purchase of PremiumItem.WATERMARK must succeed first.
 */
package editor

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
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import com.draranor.editor.data.enums.IconSizeType
import com.draranor.editor.data.enums.WatermarkPosition
import com.draranor.editor.data.models.PremiumItem
import app.ui.master.EditorComponents
import app.editor.viewmodel.EditorController
import app.AppSettings.strings as appColors
import app.AppSettings.sdp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import adjustment.WatermarkDraftModel
import app.editor.model.IconAttributeModel as IconSpec
import app.editor.model.TextAttributeModel as TextSpec
import app.editor.toolmenu.ButtonConstants as AppIcons
import app.editor.toolmenu.TextStyles.captionStyle as badgeTextStyle
import app.editor.toolmenu.TextStyles.label as labelTextStyle
import androidx.compose.ui.graphics.Color

/**
 * Callers supply the controller and draft, a back handler, a check for whether hiding is already
 * unlocked, and a callback that fires after a successful purchase. Beyond that, the class keeps
 * only the two helpers below.
 */
class WatermarkView(
    val evmListener: EditorController,
    val watermarkDraftModel: WatermarkDraftModel,
    val onClickBack: () -> Unit,
    val isWatermarkHiddenRewardEarned: () -> Boolean,
    val onWatermarkRewaredEarned: () -> Unit
) {
    /**
     * The holder is created once for each WatermarkView instance rather than inside a composable.
     * Its flows therefore keep their values across recompositions as long as the same view object
     * is reused.
     */
    val viewModel = WatermarkDraftHolder(evmListener, watermarkDraftModel)
    /**
     * One shared renderer turns the TextSpec and IconSpec values in every section into UI.
     */
    val textComposer = EditorComponents()

    @Composable
    fun show() {
        // show is the public entry point and only delegates to content.
        content()
    }

    @Composable
    fun content() {
        // The panel has a fixed height of 466 sdp, filled top to bottom by the header, then the
        // position preview, then the settings.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .height(466f.sdp)
                .background(appColors.background)
        ) {
            watermarkHeader()
            positionIcon()
            settingsSection()
        }
    }

    @Composable
    fun settingsSection() {
        Column(
            modifier = Modifier.fillMaxWidth()
        ) {
            visibilityOptions()
            positionOptions()
        }
    }

    @Composable
    fun watermarkHeader() {
        // Both rows below sit in the same Box. The first fills it and centers the title. The
        // second is drawn over it at the left edge as a 44 sdp wide tap target for going back.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(56f.sdp)
                .padding(16f.sdp)
        ) {
            Row(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color.Transparent),
                horizontalArrangement = Arrangement.Absolute.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                textComposer.TextItem(
                    TextSpec(
                        text = "Watermark",
                        textStyle = TextStyle(
                            fontSize = 15.sp,
                            fontWeight = FontWeight.SemiBold,
                            letterSpacing = (-0.23).sp,
                            lineHeight = 20.sp
                        ),
                        textColor = appColors.textPrimary
                    )
                )
            }
            Row(
                modifier = Modifier
                    .fillMaxHeight()
                    .width(44f.sdp)
                    .background(Color.Transparent)
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        onClick = onClickBack
                    ),
                horizontalArrangement = Arrangement.Absolute.Left,
                verticalAlignment = Alignment.CenterVertically
            ) {
                textComposer.IconButton(
                    IconSpec(
                        name = AppIcons.back,
                        iconSizeType = IconSizeType.lg,
                        color = appColors.textPrimary
                    )
                )
            }
        }
    }

    @Composable
    fun visibilityOptions() {
        // Collecting this flow as state means both option buttons recompose whenever setEnabled
        // changes the value.
        val isWatermarkVisible by viewModel.isPremiumWatermarkVisible.asStateFlow().collectAsState()
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .height(80f.sdp)
                .padding(horizontal = 16f.sdp, vertical = 8f.sdp),
            verticalArrangement = Arrangement.spacedBy(8f.sdp)
        ) {
            Row(
                modifier = Modifier
                    .height(20f.sdp)
                    .align(AbsoluteAlignment.Left),
                horizontalArrangement = Arrangement.spacedBy(4f.sdp)
            ) {
                textComposer.TextItem(
                    TextSpec(
                        text = "Watermark:",
                        textStyle = labelTextStyle,
                        textColor = appColors.textPrimary
                    )
                )
                // This shows the draft's current watermark text in the secondary color, next to
                // the label.
                textComposer.TextItem(
                    TextSpec(
                        text = watermarkDraftModel.text,
                        textStyle = labelTextStyle,
                        textColor = appColors.textSecondary
                    )
                )
            }
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                // Visible and Hidden are derived from one boolean, so exactly one of them is drawn
                // as selected at any time.
                optionItem(
                    label = "Visible",
                    isSelected = isWatermarkVisible,
                    showPro = false,
                    enabled = true,
                    onClick = { viewModel.setEnabled(true) }
                )
                // Hidden carries the Pro badge. Its click handler chooses between hiding straight
                // away and going through the purchase first.
                optionItem(
                    label = "Hidden",
                    isSelected = !isWatermarkVisible,
                    showPro = true,
                    enabled = true,
                    onClick = {
                        if (isWatermarkHiddenRewardEarned()) {
                            // The reward is already earned, so hiding is applied directly from the
                            // click handler.
                            viewModel.setEnabled(false)
                        } else {
                            // Hiding the watermark is a premium item; unlock it first
                            CoroutineScope(Dispatchers.IO).launch {
                                // The purchase call runs on the IO dispatcher and its result may
                                // be null.
                                val isSuccessful = evmListener.getProjectInfo().purchaseItem(PremiumItem.WATERMARK)
                                // Comparing with true treats both null and false as failure, so in
                                // those cases the watermark stays visible and nothing further
                                // happens.
                                if (isSuccessful == true) {
                                    // The state change is switched to the Main dispatcher. Only
                                    // after that does the earned callback run, so hiding is
                                    // applied before the reward is reported.
                                    withContext(Dispatchers.Main) {
                                        viewModel.setEnabled(false)
                                    }
                                    onWatermarkRewaredEarned()
                                }
                            }
                        }
                    }
                )
            }
        }
    }

    @Composable
    fun positionOptions() {
        // Both flows are collected here. Visibility controls the dimming of this whole section and
        // the enabled flag of all four corner options.
        val position by viewModel.watermarkPosition.asStateFlow().collectAsState()
        val isPremiumWatermarkVisible by viewModel.isPremiumWatermarkVisible.asStateFlow().collectAsState()
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .height(132f.sdp)
                .padding(horizontal = 16f.sdp, vertical = 8f.sdp)
                .alpha(if (isPremiumWatermarkVisible) 1F else 0.4F),
            verticalArrangement = Arrangement.spacedBy(8f.sdp),
            horizontalAlignment = AbsoluteAlignment.Left
        ) {
            textComposer.TextItem(
                TextSpec(
                    text = "Position",
                    textStyle = labelTextStyle,
                    textColor = appColors.textPrimary
                )
            )
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(8f.sdp)
            ) {
                // Two rows of two map the four corners. Each option shows as selected when the
                // collected position equals its WatermarkPosition.
                Row(
                    Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween
                ) {
                    optionItem(
                        label = "Upper Left",
                        isSelected = position == WatermarkPosition.TOP_LEFT,
                        showPro = false,
                        enabled = isPremiumWatermarkVisible,
                        onClick = { viewModel.setPosition(WatermarkPosition.TOP_LEFT) }
                    )
                    optionItem(
                        label = "Upper Right",
                        isSelected = position == WatermarkPosition.TOP_RIGHT,
                        showPro = false,
                        enabled = isPremiumWatermarkVisible,
                        onClick = { viewModel.setPosition(WatermarkPosition.TOP_RIGHT) }
                    )
                }
                Row(
                    Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween
                ) {
                    optionItem(
                        label = "Lower Left",
                        isSelected = position == WatermarkPosition.BOTTOM_LEFT,
                        showPro = false,
                        enabled = isPremiumWatermarkVisible,
                        onClick = { viewModel.setPosition(WatermarkPosition.BOTTOM_LEFT) }
                    )
                    optionItem(
                        label = "Lower Right",
                        isSelected = position == WatermarkPosition.BOTTOM_RIGHT,
                        showPro = false,
                        enabled = isPremiumWatermarkVisible,
                        onClick = { viewModel.setPosition(WatermarkPosition.BOTTOM_RIGHT) }
                    )
                }
            }
        }
    }

    @Composable
    fun optionItem(
        label: String,
        isSelected: Boolean,
        showPro: Boolean,
        enabled: Boolean,
        onClick: () -> Unit
    ) {
        // The modifier chain builds a framed button. The outer ring is filled with textPrimary if
        // the item is selected, or with background if not. After a 1 sdp inset comes a background
        // fill, and after another 1 sdp inset comes the surface. A selected item therefore shows a
        // 1 sdp textPrimary ring and a 1 sdp gap, and its outer size is 158 + 2 + 2 = 162 by 34 +
        // 2 + 2 = 38 sdp.
        Box(
            modifier = Modifier
                .clip(shape = RoundedCornerShape(8f.sdp))
                .then(
                    if (isSelected) {
                        Modifier.background(appColors.textPrimary)
                    } else {
                        Modifier.background(appColors.background)
                    }
                )
                .padding(1f.sdp)
                .clip(shape = RoundedCornerShape(8f.sdp))
                .background(appColors.background)
                .padding(1f.sdp)
                .clip(shape = RoundedCornerShape(8f.sdp))
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    enabled = enabled,
                    onClick = onClick
                )
                .width(158f.sdp)
                .height(34f.sdp)
                .background(appColors.surface),
            contentAlignment = Alignment.Center
        ) {
            // The label is centered by the Box's contentAlignment, whether or not the item is
            // selected.
            textComposer.TextItem(
                TextSpec(
                    text = label,
                    textStyle = labelTextStyle,
                    textColor = appColors.textPrimary
                )
            )
            if (showPro) {
                // The badge is aligned to the top-right corner of the option and inset 4 sdp.
                // Because a Box stacks its children, the badge is drawn over the centered label.
                Box(
                    modifier = Modifier
                        .padding(4f.sdp)
                        .width(25f.sdp)
                        .height(12f.sdp)
                        .clip(shape = RoundedCornerShape(3f.sdp))
                        .background(appColors.accent)
                        .align(AbsoluteAlignment.TopRight),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = "Pro",
                        color = Color.White,
                        textAlign = TextAlign.Center,
                        style = badgeTextStyle
                    )
                }
            }
        }
    }

    @Composable
    fun positionIcon() {
        // The preview reads the same two flows as the settings, so any visibility or corner change
        // shows up here right away.
        val position by viewModel.watermarkPosition.asStateFlow().collectAsState()
        val isPremiumWatermarkVisible by viewModel.isPremiumWatermarkVisible.asStateFlow().collectAsState()
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(198f.sdp)
                .padding(
                    horizontal = 16f.sdp,
                    vertical = 12f.sdp
                )
        ) {
            // The preview image fills the whole padded Box, and the watermark text is laid over
            // it.
            textComposer.IconButton(
                IconSpec(
                    name = AppIcons.watermarkPositionPreview,
                    iconSizeType = IconSizeType.fillMax
                )
            )
            // While the watermark is hidden, only the background preview image is drawn.
            if (isPremiumWatermarkVisible) {
                Text(
                    text = watermarkDraftModel.text,
                    modifier = Modifier
                        .padding(12f.sdp)
                        .height(20f.sdp)
                        .width(63f.sdp)
                        .align(
                            alignment = when (position) {
                                WatermarkPosition.TOP_LEFT -> AbsoluteAlignment.TopLeft
                                WatermarkPosition.TOP_RIGHT -> AbsoluteAlignment.TopRight
                                WatermarkPosition.BOTTOM_LEFT -> AbsoluteAlignment.BottomLeft
                                WatermarkPosition.BOTTOM_RIGHT -> AbsoluteAlignment.BottomRight
                            }
                        ),
                    color = Color.White,
                    textAlign = TextAlign.Center
                )
            }
        }
    }
}
