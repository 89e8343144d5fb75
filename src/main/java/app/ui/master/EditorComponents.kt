/*
 * Provides the Compose building blocks of the editor screen as members of EditorComponents: text
 * and icon items, rows, sliders, colour and gradient pickers, dialogs, toasts, loaders and
 * window-flag helpers. Sizes and colours come mostly from AppSettings (scaleDimension,
 * getSpacerSize and the strings palette) and from model objects such as TextAttributeModel,
 * IconAttributeModel, SliderModel and EditorState. Status colouring works through the private
 * ButtonStatusType extensions: IconButton and TextItem collect a status StateFlow and let an
 * active status override the model colour, and ToggleRow first pushes its own status into its icon
 * and text models. Larger pieces are built from smaller ones, for example pickers from ColorItem
 * or GradientItem, which use IconButton, and ReversingProgress from LoadingIcon, ReversingText and
 * ActionButton. The two custom sliders draw on a Canvas and report values from inside the draw
 * pass.
 */
package app.ui.master

import android.app.Activity
import android.content.Context
import android.view.WindowManager
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.gestures.draggable
import androidx.compose.foundation.gestures.rememberDraggableState
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Slider
import androidx.compose.material.SliderDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.Popup
import app.AppSettings
import app.editor.model.ColorModel
import app.editor.model.GradientModel
import app.editor.model.IconAttributeModel
import app.editor.model.RowAttributeModel
import app.editor.model.SliderModel
import app.editor.model.TextAttributeModel
import app.editor.toolmenu.ButtonConstants
import app.editor.toolmenu.SpacerModifiers
import app.editor.toolmenu.TextStyles
import app.model.ButtonItem
import app.editor.model.EditorState
import com.draranor.editor.data.enums.ButtonStatusType
import coil.ImageLoader
import coil.compose.AsyncImage
import coil.compose.AsyncImagePainter
import coil.decode.GifDecoder
import coil.memory.MemoryCache
import coil.request.ImageRequest
import coil.request.repeatCount
import com.draranor.editor.data.enums.CursorSelectionState
import com.draranor.editor.data.enums.IconSizeType
import com.draranor.editor.data.enums.SpacerType
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.StateFlow

/**
 * Its only property is stateHolder; the rest are composables and private extensions, so an
 * instance mainly groups them, and GifImage creates a fresh one just to reach Indicator.
 */
class EditorComponents{
    // An active item takes the accent colour; otherwise its own colour shows.
    private val ButtonStatusType.iconColor: Color
        get() = if (this == ButtonStatusType.ICON_TEXT_ACTIVE) AppSettings.strings.accent else Color.Unspecified
    /**
     * Text follows the same rule as icons, so an active item's label and icon share the accent
     * colour.
     */
    private val ButtonStatusType.textColor: Color get() = iconColor
    /**
     * Background is transparent for every status, so IconButton never paints a fill driven by
     * status.
     */
    private val ButtonStatusType.bgColor: Color get() = Color.Transparent

    /**
     * ColorItem and GradientItem use it to build the small selected-mark icon model; FeatureList
     * builds its own factory instead.
     */
    val stateHolder = ComponentFactory2()

    /**
     * Places a single TextItem in a Row whose modifier and horizontal arrangement come from the
     * row model, centred vertically.
     */
    @Composable
    fun TextRow(textAttribute: TextAttributeModel, rowAttribute: RowAttributeModel) {
        Row(
            modifier = rowAttribute.modifier,
            horizontalArrangement = rowAttribute.horizontalArrangement,
            verticalAlignment = Alignment.CenterVertically
        ) {
            TextItem(textAttributeModel = textAttribute)
        }
    }

    /**
     * Draws a full-width 1 dp rule in the palette's divider colour; unlike SpacerBox it uses raw
     * dp rather than scaleDimension.
     */
    @Composable
    fun Divider() {
        Spacer(modifier = Modifier
            .fillMaxWidth()
            .height(1.dp)
            .background(AppSettings.strings.divider))
    }

    /**
     * Wraps the Material Slider with optional composables on either side, spaced by the SpacerType
     * size; the slider takes all remaining width through weight(1f) appended to the model's
     * modifier.
     */
    @Composable
    fun SliderRow(
        leading: (@Composable () -> Unit)? = null,
        sliderModel: SliderModel,
        trailing: (@Composable () -> Unit)? = null,
        type: SpacerType = SpacerType.SPACER_LEV_0,
        modifier: Modifier = Modifier,
        onValueChangeFinished: (() -> Unit)? = null,
        enabled: Boolean = true,
        onProgressChanged: (Float) -> Unit
    ){
        val progress = sliderModel.value
        Row(
            modifier = modifier,
            horizontalArrangement = Arrangement.spacedBy(AppSettings.getSpacerSize(type)),
            verticalAlignment = Alignment.CenterVertically
        ){
            leading?.invoke()
            // The range is built from the model's Pair, and steps counts the discrete stops
            // between the ends, e.g. steps = 4 over 0..1 snaps to 0, 0.2, 0.4, 0.6, 0.8 and 1. The
            // thumb shows sliderModel.value, so it follows the finger only if onProgressChanged
            // leads to a recomposition with the new value.
            Slider(
                value = progress,
                onValueChange = { onProgressChanged(it) },
                onValueChangeFinished = onValueChangeFinished,
                enabled = enabled,
                modifier = sliderModel.modifier.weight(1f),
                valueRange = sliderModel.range.first..sliderModel.range.second,
                steps = sliderModel.steps,
                colors = SliderDefaults.colors(
                    thumbColor = sliderModel.thumbColor,
                    activeTrackColor = sliderModel.activeTrackColor,
                    inactiveTrackColor = sliderModel.inactiveTrackColor
                )
            )
            trailing?.invoke()
        }
    }

    /**
     * Vertical divider 1 wide and 25 high in scaled units; FeatureList inserts it between its two
     * icon groups.
     */
    @Composable
    fun SpacerBox() {
        Spacer(modifier = Modifier
            .width(AppSettings.scaleDimension(1f))
            .height(AppSettings.scaleDimension(25f))
            .background(AppSettings.strings.divider))
    }

    /**
     * Swatch of fixed LEV_6 by LEV_9 size; the border is applied first, so it sits outside the
     * filled, clipped area, and a tap shows no ripple because indication is null.
     */
    @Composable
    fun ColorItem(colorModel: ColorModel,  selected: Boolean, onTapped: () -> Unit) {
        Box(
            modifier = Modifier
                .border(
                    AppSettings.scaleDimension(1f),
                    AppSettings.strings.divider,
                    RoundedCornerShape(AppSettings.scaleDimension(4f))
                )
                .then(
                    Modifier
                        .background(Color(colorModel.colorValue), RoundedCornerShape(4.dp))
                        .clip(RoundedCornerShape(4.dp))
                        .width(AppSettings.getSpacerSize(SpacerType.SPACER_LEV_6))
                        .height(AppSettings.getSpacerSize(SpacerType.SPACER_LEV_9))
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null,
                            onClick = onTapped
                        )
                ),
            contentAlignment = Alignment.Center
        ){
            // When selected, overlays the small selected-mark icon built by stateHolder with
            // Unspecified colour, meaning no tint.
            if(selected){
                IconButton(
                    stateHolder.createIcon(ButtonConstants.selectedIcon, Color.Unspecified, IconSizeType.sm)
                )
            }
        }
    }

    /**
     * Same footprint and tap handling as ColorItem but without a border, filled with a linear
     * gradient of the model's colour ints.
     */
    @Composable
    fun GradientItem(gradient: GradientModel, selected: Boolean, onTapped: () -> Unit) {
        // Each Int is read as an ARGB colour; linearGradient runs from the top-left to the
        // bottom-right of the box when no start or end is given.
        val colors = gradient.colors.map { Color(it) }
        Box(
            modifier = Modifier
                .background(Brush.linearGradient(colors), RoundedCornerShape(4.dp))
                .width(AppSettings.getSpacerSize(SpacerType.SPACER_LEV_6))
                .height(AppSettings.getSpacerSize(SpacerType.SPACER_LEV_9))
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = onTapped
                ),
            contentAlignment = Alignment.Center
        ){
            if(selected){
                IconButton(
                    stateHolder.createIcon(ButtonConstants.selectedIcon, Color.Unspecified, IconSizeType.sm)
                )
            }
        }
    }

    /**
     * Renders one TextAttributeModel as Text inside a Box that carries the model's background,
     * padding and alignment.
     */
    @Composable
    fun TextItem(
        textAttributeModel: TextAttributeModel,
        selected: Boolean = true,
        onClick: (() -> Unit)? = null
    ) {
        // Collecting the status flow means a status change recomposes this item with the new
        // colour.
        val status by textAttributeModel.status.collectAsState()
        // When both the status colour and the model colour are Unspecified, Text falls back to the
        // colour set in textStyle.
        val statusColor = status.textColor
        // The status color wins over the model's own color
        val color = when {
            statusColor != Color.Unspecified -> statusColor
            textAttributeModel.textColor != Color.Unspecified -> textAttributeModel.textColor
            else -> Color.Unspecified
        }
        // Clickable only when selected and onClick are both set; with the default selected = true,
        // passing onClick is enough.
        val clickModifier = if (selected && onClick != null) {
            Modifier.clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = onClick
            )
        } else {
            Modifier
        }
        // Clickable comes before background and padding, so the tap area covers the whole padded
        // box, not just the glyphs.
        Box(
            modifier = clickModifier
                .then(textAttributeModel.background)
                .padding(textAttributeModel.paddingValues),
            contentAlignment = textAttributeModel.alignment
        ) {
            // An unspecified alignment in the style becomes Center; an explicit Start or End in
            // the style is kept.
            val style = textAttributeModel.textStyle
            Text(
                text = textAttributeModel.text,
                modifier = Modifier,
                color = color,
                textAlign = if (style.textAlign == TextAlign.Unspecified) TextAlign.Center else style.textAlign,
                maxLines = textAttributeModel.maxLines,
                style = style
            )
        }
    }

    /**
     * Custom track drawn on a Canvas with no thumb. It treats model.value as a 0..1 fraction and
     * reports 0..1 fractions, without using model.range. Local state tracks the tap, the drag and
     * the measured width, and the draw pass turns them into a fraction.
     */
    @Composable
    fun ProgressSlider(
        model: SliderModel,
        type: SpacerType = SpacerType.SPACER_LEV_0,
        modifier: Modifier = Modifier,
        onProgressChanged: (Float) -> Unit,
        horizontalPadding: Int = 10
    ){
        val cornerRadius = 4f
        // isDragging spans a whole drag gesture; isPressed is a one-shot flag set by a tap and
        // cleared in the next draw.
        var isDragging by remember { mutableStateOf(false) }
        var isPressed by remember { mutableStateOf(false) }
        // Position in pixels along the canvas; drag deltas add to it without clamping, so it can
        // run past either end, and clamping happens only when the fraction is computed.
        var dragOffset by remember { mutableStateOf(0f) }
        // Measured after the padding modifier, so it is the track width that the fraction is
        // divided by.
        var canvasSize by remember { mutableStateOf(IntSize.Zero) }
        Row(
            modifier = modifier,
            horizontalArrangement = Arrangement.spacedBy(AppSettings.getSpacerSize(type)),
            verticalAlignment = Alignment.CenterVertically
        ){
            // The box takes the remaining row width and the Canvas inside fills it.
            Box(modifier = model.modifier.weight(1f), contentAlignment = Alignment.TopStart) {
                Canvas(
                    modifier = Modifier
                        .fillMaxSize()
                        .pointerInput(Unit) {
                            // The tap detector sits before padding in the modifier chain, so tap
                            // offsets count from the box's outer left edge.
                            detectTapGestures { offset ->
                                dragOffset = offset.x.coerceIn(0f, canvasSize.width.toFloat())
                                // The canvas reads this flag while drawing, so setting it triggers
                                // the redraw that reports the tap.
                                isPressed = true
                            }
                        }
                        .padding(start = horizontalPadding.dp, end = horizontalPadding.dp)
                        .onSizeChanged { canvasSize = it }
                        .draggable(
                            state = rememberDraggableState { delta -> dragOffset += delta },
                            orientation = Orientation.Horizontal,
                            onDragStarted = { startOffset ->
                                dragOffset = startOffset.x.coerceIn(0f, canvasSize.width.toFloat())
                                isDragging = true
                            },
                            onDragStopped = { isDragging = false }
                        )
                ) {
                    // Worked example: canvas width 200 px, a drag starting at x = 50 that moves
                    // +30 px gives dragOffset = 80 and fraction = 0.4; dragging on to x = 260
                    // gives 1.3, clamped to 1. A zero width before the first measurement yields 0.
                    val width = canvasSize.width.toFloat()
                    val fraction = if (width > 0f) (dragOffset / width).coerceIn(0f, 1f) else 0f
                    // Outside a gesture the bar shows model.value as a fraction of the width.
                    val progress = if (isDragging || isPressed) fraction else model.value
                    if (isDragging || isPressed) {
                        // This runs inside the draw pass, so the callback fires on every redraw
                        // while dragging, not once per gesture, and once for a tap. Handlers must
                        // tolerate repeated identical values.
                        onProgressChanged(fraction)
                        // Clearing the flag here makes a tap report once; the next draw shows
                        // model.value again, so the caller must store the reported value for the
                        // tap to stay visible.
                        isPressed = false
                    }
                    // The inactive track fills the whole canvas, and the active one is drawn over
                    // it from the left edge with the same corner radius, e.g. progress 0.4 on 200
                    // px covers 80 px.
                    drawRoundRect(
                        color = model.inactiveTrackColor,
                        cornerRadius = CornerRadius(cornerRadius.dp.toPx())
                    )
                    drawRoundRect(
                        color = model.activeTrackColor,
                        size = Size(size.width * progress, size.height),
                        cornerRadius = CornerRadius(cornerRadius.dp.toPx())
                    )
                }
            }
        }
    }

    /**
     * Centres a time string in a box of the given fixed size, using the secondary text colour.
     */
    @Composable
    fun TimeLabel(
        time: String,
        size: DpSize
    ){
        Box(modifier = Modifier.size(size.width, size.height), contentAlignment = Alignment.Center){
            Text(
                text = time,
                color = AppSettings.strings.textSecondary,
                textAlign = TextAlign.Center,
                style = TextStyles.timeLabel
            )
        }
    }

    /**
     * Fills a fixed frame with a bitmap using Crop, which scales the image to cover the frame and
     * cuts off the overflow.
     */
    @Composable
    fun TimelineThumb(
        bitmap: ImageBitmap,
        size: DpSize,
        state: CursorSelectionState = CursorSelectionState.NONE
    ) {
        // Alignment decides which part survives the crop: for LEFT the top-right of the bitmap
        // stays visible, and for every other state the top-left does.
        val alignment = if(state == CursorSelectionState.LEFT){
            Alignment.TopEnd
        }
        else {
            Alignment.TopStart
        }
        Image(
            bitmap = bitmap,
            contentDescription = "timelineThumb",
            modifier = Modifier
                .height(size.height)
                .width(size.width)
                .clipToBounds(),
            alignment = alignment,
            contentScale = ContentScale.Crop
        )
    }

    /**
     * Stacks an icon over a label in a column whose tap area includes model.modifier; the icon can
     * be wrapped by iconContainer and topped with an optional badge.
     */
    @Composable
    fun ToggleRow(
        model: EditorState,
        enabled: Boolean = true,
        showBadge: Boolean = false,
        iconContainer: (@Composable (@Composable () -> Unit) -> Unit)? = null,
        onClick: (() -> Unit)?
    ){
        // The row's status is copied into its icon and text models on every composition, so
        // IconButton and TextItem, which collect those flows, take their colour from the parent
        // status.
        val status by model.status.collectAsState()
        model.icon.status.value = status
        model.text.status.value = status
        // A disabled row or a null onClick leaves the column with no click handling.
        val clickModifier = if (enabled && onClick != null) {
            Modifier.clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = onClick
            )
        } else {
            Modifier
        }
        Column(
            modifier = clickModifier.then(model.modifier),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ){
            Box(contentAlignment = Alignment.TopStart) {
                // iconContainer receives the icon as a lambda, so a caller can wrap it without
                // rebuilding IconButton.
                if (iconContainer == null) {
                    IconButton(model.icon)
                } else {
                    iconContainer { IconButton(model.icon) }
                }
                // The badge is aligned to the icon box's top-end and shifted 6 right and 4 up in
                // scaled units, so it overhangs the icon's corner; the 17 by 8 shape has a thin
                // black border and a horizontal two-colour gradient.
                if (showBadge) {
                    Box(
                        modifier = Modifier
                            .align(Alignment.TopEnd)
                            .offset(x = AppSettings.scaleDimension(6f), y = AppSettings.scaleDimension(-4f))
                            .width(AppSettings.scaleDimension(17f))
                            .height(AppSettings.scaleDimension(8f))
                            .border(
                                AppSettings.scaleDimension(0.5f),
                                Color.Black,
                                RoundedCornerShape(AppSettings.scaleDimension(2f))
                            )
                            .clip(RoundedCornerShape(AppSettings.scaleDimension(2f))),
                        contentAlignment = Alignment.TopStart
                    ) {
                        Box(
                            modifier = Modifier
                                .fillMaxSize()
                                .background(
                                    Brush.horizontalGradient(listOf(Color(0xFFFC14C8), Color(0xFF5D5AFF)))
                                ),
                            contentAlignment = Alignment.Center
                        ) {
                            // The badge label uses a fixed 6 sp white style, and TextItem centres
                            // it because that style sets no text alignment.
                            TextItem(
                                textAttributeModel = TextAttributeModel(
                                    AppSettings.languageStrings.newL,
                                    TextStyle(
                                        color = Color.White,
                                        fontSize = 6.sp,
                                        fontWeight = FontWeight(600),
                                        fontFamily = FontFamily.SansSerif,
                                        lineHeight = 8.sp
                                    ),
                                    Color.White
                                )
                            )
                        }
                    }
                }
            }
            // The gap between icon and label comes from the model, not from a fixed spacer.
            Spacer(modifier = model.spacingModifier)
            TextItem(textAttributeModel = model.text)
        }
    }


    /**
     * Fixed 172 by 200 dark panel with scaled top padding of 36 and bottom padding of 16, stacking
     * the loader image, the live percentage and a cancel button 12 apart; onCancel goes to
     * ActionButton unchanged.
     */
    @Composable
    fun ReversingProgress(progressPercentage: StateFlow<Int>, onCancel: () -> Unit){
        Box(
            modifier = Modifier
                .width(AppSettings.scaleDimension(172f))
                .height(AppSettings.scaleDimension(200f))
                .background(Color(0xFF181F26), RoundedCornerShape(AppSettings.scaleDimension(4f)))
                .padding(
                    top = AppSettings.scaleDimension(36f),
                    bottom = AppSettings.scaleDimension(16f)
                ),
            contentAlignment = Alignment.TopStart
        ) {
            Column (
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.spacedBy(AppSettings.scaleDimension(12f)),
                horizontalAlignment = Alignment.Start
            ){
                LoadingIcon()
                ReversingText(progressPercentage)
                ActionButton(onCancel)
            }
        }
    }

    /**
     * Shows the loader image centred in a full-width band 44 high in scaled units; no animation is
     * applied to it here.
     */
    @Composable
    fun LoadingIcon(){
        val loaderAnimationSize = AppSettings.scaleDimension(44f)
        Box (
            modifier = Modifier
                .fillMaxWidth()
                .height(loaderAnimationSize),
            contentAlignment = Alignment.Center
        ){
            // loaderIcon holds the resource id as a string parsed with toInt, so a non-numeric
            // value throws NumberFormatException; the same id is also passed to stringResource for
            // the content description.
            Image(
                painter = painterResource(ButtonConstants.loaderIcon.toInt()),
                contentDescription = stringResource(ButtonConstants.loaderIcon.toInt()),
                modifier = Modifier
                    .height(AppSettings.scaleDimension(44f))
                    .width(AppSettings.scaleDimension(44f))
            )
        }
    }

    /**
     * Full-width box centring a 108 by 36 button; unlike most items here it keeps the default
     * click indication, because clickable is called without indication = null.
     */
    @Composable
    fun ActionButton(onClick: () -> Unit) {
        Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
            Box(
                modifier = Modifier
                    .width(AppSettings.scaleDimension(108f))
                    .height(AppSettings.scaleDimension(36f))
                    .background(color = Color(0xFF2D3640), shape = RoundedCornerShape(AppSettings.scaleDimension(2f)))
                    .clickable { onClick() }
                    .padding(
                        horizontal = AppSettings.scaleDimension(24f),
                        vertical = AppSettings.scaleDimension(8f)
                    ),
                contentAlignment = Alignment.Center
            ){
                // The label is the localised cancel string in white body style.
                TextItem(
                    textAttributeModel = TextAttributeModel(AppSettings.languageStrings.cancel_sam, TextStyles.body, Color.White)
                )
            }
        }
    }

    /**
     * Shows message in a Popup centred and pushed 100 px down (IntOffset is in pixels), then calls
     * onDismiss after durationMillis. The popup stays on screen for as long as Toast stays in
     * composition, so the caller must stop composing it in onDismiss.
     */
    @Composable
    fun Toast(message: String, onDismiss: () -> Unit, durationMillis: Long = 2000L){
        Popup(alignment = Alignment.Center, offset = IntOffset(0, 100)) {
            Text(text = message)
        }
        // Keyed on Unit, the timer starts once each time Toast enters composition; a new message
        // or duration while it is shown does not restart it.
        LaunchedEffect(Unit) {
            delay(durationMillis)
            onDismiss()
        }
    }

    /**
     * Sets FLAG_KEEP_SCREEN_ON on the activity window after every successful composition of this
     * call and never clears it; ExitHandler does the clearing.
     */
    @Composable
    fun  BackHandler(activity: Activity){
        SideEffect {
            activity.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
    }

    /**
     * Clears FLAG_KEEP_SCREEN_ON after every composition; whichever of the two handlers composed
     * last decides whether the screen stays on.
     */
    @Composable
    fun  ExitHandler(activity: Activity){
        SideEffect {
            activity.window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
    }

    /**
     * The percentage is collected here, so updates recompose this text, e.g. a value of 42 renders
     * as "Reversing... 42%".
     */
    @Composable
    fun ReversingText(progressPercentage: StateFlow<Int>){
        val progress by progressPercentage.collectAsState()
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.Top
        ) {
            TextItem(textAttributeModel = TextAttributeModel(
                "Reversing... $progress%",
                TextStyles.body,
                Color.White
            ))
        }
    }

    /**
     * Loads an animated image from url through a Coil loader with a memory cache, loops it without
     * end (repeatCount -1) and shows a spinner until a Success state arrives or the retries run
     * out.
     */
    @Composable
    fun GifImage(url: String, context: Context) {
        val isLoading = remember { mutableStateOf(true) }
        val isError = remember { mutableStateOf(false) }
        // Allows four retries: each of the first four errors decrements this count and flips
        // isError, and the fifth error only clears isLoading, which hides the spinner.
        var retryCount by remember { mutableStateOf(4) }
        // Read in composition so that a change recomposes and rebuilds the request
        isError.value
        val screen = EditorComponents()
        // The loader and the request are rebuilt on every composition, including each
        // recomposition caused by a retry flip.
        val imageLoader = ImageLoader.Builder(context)
            .memoryCache { MemoryCache.Builder(context).build() }
            .build()
        // GifDecoder decodes the animated frames, and crossfade(100) fades the result in over 100
        // ms.
        val request = ImageRequest.Builder(context)
            .data(url)
            .decoderFactory(GifDecoder.Factory())
            .crossfade(100)
            .repeatCount(-1)
            .build()
        // Keyed on Unit, this enqueues only the request built in the first composition and
        // disposes it when GifImage leaves composition; AsyncImage runs its own load of the
        // request it is given.
        DisposableEffect(Unit) {
            val disposable = imageLoader.enqueue(request)
            onDispose { disposable.dispose() }
        }
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            AsyncImage(
                model = request,
                contentDescription = null,
                imageLoader = imageLoader,
                modifier = Modifier
                    .fillMaxSize()
                    .clip(RoundedCornerShape(8.dp)),
                onState = { state ->
                    when (state) {
                        is AsyncImagePainter.State.Success -> isLoading.value = false
                        is AsyncImagePainter.State.Error -> {
                            // Retry a limited number of times before giving up
                            if (retryCount > 0) {
                                retryCount--
                                isError.value = !isError.value
                            } else {
                                isLoading.value = false
                            }
                        }
                        else -> Unit
                    }
                },
                alignment = Alignment.Center,
                contentScale = ContentScale.Fit
            )
            // The spinner overlays the image until Success, or until the retries are spent.
            if (isLoading.value) {
                screen.Indicator()
            }
        }
    }

    /**
     * Draws nothing; it registers a system back-press handler that runs action while this
     * composable is in composition.
     */
    @Composable
    fun DismissButton(action: () -> Unit){
        androidx.activity.compose.BackHandler(enabled = true) {
            action()
        }
    }

    /**
     * BasicTextField with a decoration row: the placeholder sits under the input while the text is
     * empty, a trailing icon sits on the right, and contentPadding surrounds both.
     */
    @Composable
    fun TextField(
        value: TextFieldValue,
        onValueChange: (TextFieldValue) -> Unit,
        modifier: Modifier,
        onClick: () -> Unit,
        singleLine: Boolean = false,
        placeholder: @Composable () -> Unit,
        trailingIcon: @Composable () -> Unit = {},
        textStyle: TextStyle = TextStyles.input,
        contentPadding: PaddingValues,
        textColor: Color = AppSettings.strings.textPrimary
    ){
        val interactionSource = remember { MutableInteractionSource() }
        // isPressed comes from the field's own interaction source, so it is true only while the
        // field itself is held down.
        val isPressed by interactionSource.collectIsPressedAsState()
        // A press on the field counts as a click
        if (isPressed) {
            // This runs during composition, so onClick can fire more than once per press if the
            // field recomposes while held; handlers must tolerate repeated calls.
            onClick()
        }
        // Only size, weight, family and line height are copied from textStyle, and the colour
        // comes from textColor; other style fields such as letter spacing or alignment are not
        // applied.
        val inputStyle = TextStyle(
            color = textColor,
            fontSize = textStyle.fontSize,
            fontWeight = textStyle.fontWeight,
            fontFamily = textStyle.fontFamily,
            lineHeight = textStyle.lineHeight
        )
        BasicTextField(
            value = value,
            onValueChange = onValueChange,
            modifier = modifier,
            textStyle = inputStyle,
            singleLine = singleLine,
            interactionSource = interactionSource,
            decorationBox = { innerTextField ->
                Row(
                    modifier = Modifier.padding(contentPadding),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The placeholder and the input share one Box, so the placeholder sits where
                    // typing starts and disappears as soon as the text is not empty.
                    Box(modifier = Modifier.weight(1f)) {
                        if (value.text.isEmpty()) {
                            placeholder()
                        }
                        innerTextField()
                    }
                    trailingIcon()
                }
            }
        )
    }

    /**
     * Places a tappable leading icon, the caller's content and a tappable trailing icon across the
     * full width, pushed apart by SpaceBetween, with padding from SpacerModifiers.spacerModifier.
     */
    @Composable
    fun SwipeRow(
        leading: IconAttributeModel,
        leadingAction: () -> Unit,
        content: @Composable () -> Unit,
        trailing: IconAttributeModel,
        trailingAction: () -> Unit
    ){
        Row (
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween,
            modifier = Modifier
                .fillMaxWidth()
                .then(SpacerModifiers.spacerModifier(SpacerType.SPACER_LEV_0, SpacerType.SPACER_LEV_2))
        ){
            IconButton(iconAttributeModel = leading, onClick = leadingAction)
            content()
            IconButton(iconAttributeModel = trailing, onClick = trailingAction)
        }
    }

    /**
     * Canvas slider built like ProgressSlider, but it maps between the track and model.range, can
     * draw a thumb, and follows drags only when draggableEnabled is true.
     */
    @Composable
    fun LabeledSlider(
        leading: (@Composable () -> Unit)?,
        model: SliderModel,
        trailing: (@Composable () -> Unit)? = null,
        type: SpacerType = SpacerType.SPACER_LEV_0,
        modifier: Modifier = Modifier,
        onProgressChanged: (Float) -> Unit,
        onDragFinished: () -> Unit = {},
        horizontalPadding: Int = 10,
        showThumb: Boolean = true,
        draggableEnabled: Boolean = false
    ) {
        val cornerRadius = 4f
        var isDragging by remember { mutableStateOf(false) }
        var isPressed by remember { mutableStateOf(false) }
        var dragOffset by remember { mutableStateOf(0f) }
        var canvasSize by remember { mutableStateOf(IntSize.Zero) }
        Row(
            modifier = modifier,
            horizontalArrangement = Arrangement.spacedBy(AppSettings.getSpacerSize(type)),
            verticalAlignment = Alignment.CenterVertically
        ) {
            leading?.invoke()
            Box(modifier = model.modifier.weight(1f), contentAlignment = Alignment.TopStart) {
                Canvas(
                    modifier = Modifier
                        .fillMaxSize()
                        .pointerInput(Unit) {
                            // Taps are handled whatever draggableEnabled is, so a tap can still
                            // jump the value when dragging is off.
                            detectTapGestures { offset ->
                                dragOffset = offset.x.coerceIn(0f, canvasSize.width.toFloat())
                                isPressed = true
                            }
                        }
                        .padding(
                            start = AppSettings.scaleDimension(horizontalPadding.toFloat()),
                            end = AppSettings.scaleDimension(horizontalPadding.toFloat())
                        )
                        .onSizeChanged { canvasSize = it }
                        .draggable(
                            state = rememberDraggableState { delta ->
                                if (draggableEnabled) dragOffset += delta
                            },
                            orientation = Orientation.Horizontal,
                            onDragStarted = { startOffset ->
                                if (draggableEnabled) {
                                    // The drag start places the value at the touch point; with
                                    // draggableEnabled false the start and the deltas are ignored
                                    // and isDragging stays false.
                                    dragOffset = startOffset.x.coerceIn(0f, canvasSize.width.toFloat())
                                    isDragging = true
                                }
                            },
                            onDragStopped = {
                                isDragging = false
                                if (draggableEnabled) onDragFinished()
                            }
                        )
                ) {
                    val width = canvasSize.width.toFloat()
                    val fraction = if (width > 0f) (dragOffset / width).coerceIn(0f, 1f) else 0f
                    // Worked example: range (0, 200) and value 50 give an idle progress of 0.25; a
                    // drag to fraction 0.6 reports 0 + 0.6 × 200 = 120.
                    val span = model.range.second - model.range.first
                    val progress = if (isDragging || isPressed) fraction else (model.value - model.range.first) / span
                    if (isDragging || isPressed) {
                        // Fires on every redraw during a drag, and once after a tap. onDragFinished
                        // is the single end-of-drag signal, and it is sent only when dragging is
                        // enabled.
                        onProgressChanged(model.range.first + fraction * span)
                        // Clearing the one-shot tap flag makes the tap report only once;
                        // afterwards the bar shows model.value again.
                        isPressed = false
                    }
                    drawRoundRect(
                        color = model.inactiveTrackColor,
                        cornerRadius = CornerRadius(cornerRadius.dp.toPx())
                    )
                    drawRoundRect(
                        color = model.activeTrackColor,
                        size = Size(size.width * progress, size.height),
                        cornerRadius = CornerRadius(cornerRadius.dp.toPx())
                    )
                    // The thumb's radius is half the track height and its centre rides the
                    // progress edge, so at 0 or 1 half the circle lies past the end of the track.
                    if (showThumb) {
                        drawCircle(
                            color = model.thumbColor,
                            radius = size.height / 2,
                            center = Offset(size.width * progress, size.height / 2)
                        )
                    }
                }
            }
            trailing?.invoke()
        }
    }

    /**
     * Solid shape sized in scaled units, e.g. 10 by 4 passes 10f and 4f through scaleDimension,
     * filled with the given colour and shape.
     */
    @Composable
    fun SizedBox(width: Int, height: Int, color: Color, shape: RoundedCornerShape){
        Box(modifier = Modifier
            .width(AppSettings.scaleDimension(width.toFloat()))
            .height(AppSettings.scaleDimension(height.toFloat()))
            .background(color, shape))
    }

    /**
     * Fixed-size input cell: padding comes before the background, so the rounded background fills
     * only the area inside the padding, and TextField fills its width.
     */
    @Composable
    fun SliderField(
        value: TextFieldValue,
        onValueChange: (TextFieldValue) -> Unit,
        width: Dp,
        height: Dp,
        focusRequester: FocusRequester?,
        placeholder: @Composable () -> Unit,
        onClick: () -> Unit,
        padding: PaddingValues,
        contentPadding: PaddingValues
    ){
        Column(
            modifier = Modifier
                .width(width)
                .height(height)
                .padding(padding)
                .background(AppSettings.strings.inputBackground, RoundedCornerShape(AppSettings.scaleDimension(4f))),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start
        ){
            // focusRequester is attached only when one is given, so a caller can move focus into
            // this field.
            TextField(
                value = value,
                onValueChange = onValueChange,
                modifier = Modifier
                    .fillMaxWidth()
                    .then(if (focusRequester != null) Modifier.focusRequester(focusRequester) else Modifier),
                onClick = onClick,
                placeholder = placeholder,
                contentPadding = contentPadding
            )
        }
    }

    /**
     * Shows ItemWithAction(model) for two seconds, then flips isVisible, which fades it out, and
     * calls callback at once rather than after the fade ends.
     */
    @Composable
    fun AnimatedToast(model: EditorState, callback: () -> Unit){
        var isVisible by remember { mutableStateOf(true) }
        // Keyed on a constant, the timer runs once each time AnimatedToast enters composition.
        LaunchedEffect(true) {
            delay(2000L)
            isVisible = false
            callback()
        }
        AnimatedContent(
            targetState = isVisible,
            transitionSpec = { fadeIn() togetherWith fadeOut() },
            label = "Toast Animation"
        ) { visible ->
            if (visible) {
                ItemWithAction(model)
            }
        }
    }

    /**
     * Opens a Dialog only while visible is true; a back press or outside tap calls onDismiss, and
     * the confirm text, a TextItem with onClick, calls onConfirm. The caller must set visible to
     * false to close it.
     */
    @Composable
    fun ConfirmDialog(
        model: EditorState,
        content: @Composable () -> Unit,
        onDismiss: () -> Unit,
        onConfirm: () -> Unit,
        textAttribute: TextAttributeModel,
        visible: Boolean)
    {
        if(visible){
            Dialog(onDismissRequest = onDismiss) {
                Column(horizontalAlignment = Alignment.CenterHorizontally) {
                    ItemWithAction(model)
                    content()
                    TextItem(textAttributeModel = textAttribute, onClick = onConfirm)
                }
            }
        }
    }

    /**
     * Empty Canvas that draws nothing and takes the full width.
     */
    @Composable
    fun Placeholder(){
        Canvas(modifier = Modifier.fillMaxWidth()) {}
    }

    /**
     * Draws one icon model inside a padded, rounded and optionally clickable box, tinted with the
     * resolved status or model colour.
     */
    @Composable
    fun IconButton(
        iconAttributeModel: IconAttributeModel,
        enabled: Boolean = true,
        onClick: (() -> Unit)? = null
    ){
        // A resId of -1 marks a model whose drawable id is carried as a numeric string in name
        // instead.
        val iconRes = iconAttributeModel.resId
        val dpSize = ButtonConstants.iconSize(iconAttributeModel)
        val status by iconAttributeModel.status.collectAsState()
        val statusIconColor = status.iconColor
        // The status color wins over the model's own color
        val iconColor = when {
            statusIconColor != Color.Unspecified -> statusIconColor
            iconAttributeModel.color != Color.Unspecified -> iconAttributeModel.color
            else -> Color.Unspecified
        }
        // bgColor is transparent for every status, so the rounded background draws nothing
        // visible.
        val backgroundColor = status.bgColor
        val iconSize = iconAttributeModel.iconSizeType
        val clickModifier = if (enabled && onClick != null) {
            Modifier.clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = onClick
            )
        } else {
            Modifier
        }
        val cornerRadius = iconAttributeModel.cornerRadius
        // The same spacing pads all four sides, and because padding comes before size the box is
        // the icon size plus twice the spacing, e.g. a 24 dp icon with 4 dp spacing gives a 32 dp
        // box.
        val spacing = AppSettings.getSpacerSize(iconAttributeModel.padding)
        Box(
            modifier = clickModifier
                .then(
                    Modifier
                        .background(backgroundColor, RoundedCornerShape(cornerRadius))
                        .clip(RoundedCornerShape(cornerRadius))
                )
                .padding(PaddingValues(horizontal = spacing, vertical = spacing))
                .then(
                    if (iconSize == IconSizeType.fillMax) Modifier.fillMaxSize()
                    else Modifier.size(dpSize.width, dpSize.height)
                ),
            contentAlignment = Alignment.TopStart
        ){
            // A tint is applied only when a colour was resolved; Unspecified keeps the drawable's
            // own colours. Inside scaling shrinks a drawable that is too large but never enlarges
            // it.
            val colorFilter = if (iconColor != Color.Unspecified) ColorFilter.tint(iconColor) else null
            if (iconRes == -1) {
                Image(
                    painter = painterResource(iconAttributeModel.name.toInt()),
                    contentDescription = "",
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Inside,
                    colorFilter = colorFilter
                )
            } else {
                Image(
                    painter = painterResource(iconRes),
                    contentDescription = "",
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Inside,
                    colorFilter = colorFilter
                )
            }
        }
    }

    /**
     * Shows a single image and no text: iconName takes priority over bitmap, and with neither
     * given the box stays empty.
     */
    @Composable
    fun TextWithIcon(
        iconName: String? = null,
        bitmap: ImageBitmap? = null,
        size: Size? = null,
        backgroundColor: Color = Color.Unspecified,
        cornerRadius: Int = 0,
        contentScale: ContentScale = ContentScale.Crop
    ){
        Box(
            modifier = Modifier
                .background(backgroundColor, RoundedCornerShape(cornerRadius.toFloat().dp))
                .clip(RoundedCornerShape(cornerRadius.toFloat().dp)),
            contentAlignment = Alignment.TopStart
        ){
            // size holds plain floats read as dp, e.g. Size(40f, 30f) gives 40 by 30 dp; without
            // it the image fills the box.
            val imageModifier = if (size != null) {
                Modifier.size(size.width.dp, size.height.dp)
            } else {
                Modifier.fillMaxSize()
            }
            if (iconName != null) {
                Image(
                    painter = painterResource(iconName.toInt()),
                    contentDescription = "",
                    modifier = imageModifier,
                    contentScale = contentScale
                )
            } else if (bitmap != null) {
                Image(
                    bitmap = bitmap,
                    contentDescription = "",
                    modifier = imageModifier,
                    contentScale = contentScale
                )
            }
        }
    }

    /**
     * Horizontal list of feature icons: leadingList first, a SpacerBox divider only when enabled
     * is true, then list; a tap on any icon reports its ButtonItem through the same callback.
     */
    @Composable
    fun FeatureList(
        leadingList: ArrayList<ButtonItem>,
        list: ArrayList<ButtonItem> = ArrayList(),
        enabled: Boolean = false,
        arrangement: Arrangement.Horizontal = Arrangement.Start,
        iconSize: IconSizeType = IconSizeType.md,
        onClickFeature: (ButtonItem) -> Unit
    ){
        // A new factory on each composition builds icon models from each ButtonItem's icon,
        // untinted, at the chosen size.
        val factory = ComponentFactory2()
        LazyRow(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = arrangement,
            verticalAlignment = Alignment.CenterVertically
        ){
            items(leadingList) { feature ->
                IconButton(
                    iconAttributeModel = factory.createIcon(feature.icon, Color.Unspecified, iconSize),
                    onClick = { onClickFeature(feature) }
                )
            }
            if (enabled) {
                item { SpacerBox() }
            }
            items(list) { feature ->
                IconButton(
                    iconAttributeModel = factory.createIcon(feature.icon, Color.Unspecified, iconSize),
                    onClick = { onClickFeature(feature) }
                )
            }
        }
    }

    /**
     * Icon then label with a LEV_2 gap, followed by model.spacingModifier; clickable is appended
     * after model.modifier, so any padding in that modifier lies outside the tap area.
     */
    @Composable
    fun ItemWithAction(
        model: EditorState,
        onClick: (() -> Unit)? = null)
    {
        val clickModifier = if (onClick != null) {
            model.modifier.clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = onClick
            )
        } else {
            model.modifier
        }
        Row (
            modifier = clickModifier.then(model.spacingModifier),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ){
            IconButton(model.icon)
            Spacer(modifier = Modifier.width(AppSettings.getSpacerSize(SpacerType.SPACER_LEV_2)))
            TextItem(textAttributeModel = model.text)
        }
    }

    /**
     * Optional label, then a scrollable row of swatches; a swatch counts as selected when it ==
     * selectedColor, so selection follows ColorModel's equality.
     */
    @Composable
    fun ColorPicker(
        textAttribute: TextAttributeModel? = null,
        list: ArrayList<ColorModel>,
        selectedColor: ColorModel,
        clickAction: (ColorModel) -> Unit)
    {
        Row (
            modifier = Modifier
                .fillMaxWidth()
                .then(SpacerModifiers.spacerModifier(SpacerType.SPACER_LEV_0, SpacerType.SPACER_LEV_2)),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            textAttribute?.run {
                TextItem(textAttributeModel = this)
                Spacer(modifier = Modifier.width(AppSettings.getSpacerSize(SpacerType.SPACER_LEV_2)))
            }
            // A scaled end padding of 16 follows the last swatch, and swatches are LEV_1 apart.
            LazyRow(
                contentPadding = PaddingValues(end = AppSettings.scaleDimension(16f)),
                horizontalArrangement = Arrangement.spacedBy(AppSettings.getSpacerSize(SpacerType.SPACER_LEV_1))
            ) {
                items(list) { colorModel ->
                    ColorItem(colorModel, colorModel == selectedColor) { clickAction(colorModel) }
                }
            }
        }
    }

    /**
     * Same layout as ColorPicker but for gradients; selection compares with ==, so it follows
     * GradientModel's equality.
     */
    @Composable
    fun GradientPicker(
        textAttribute: TextAttributeModel? = null,
        list: ArrayList<GradientModel>,
        selectedGradient: GradientModel,
        clickAction: (GradientModel) -> Unit)
    {
        Row (
            modifier = Modifier
                .fillMaxWidth()
                .then(SpacerModifiers.spacerModifier(SpacerType.SPACER_LEV_0, SpacerType.SPACER_LEV_2)),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            textAttribute?.run {
                TextItem(textAttributeModel = this)
                Spacer(modifier = Modifier.width(AppSettings.getSpacerSize(SpacerType.SPACER_LEV_2)))
            }
            LazyRow(
                contentPadding = PaddingValues(end = AppSettings.scaleDimension(16f)),
                horizontalArrangement = Arrangement.spacedBy(AppSettings.getSpacerSize(SpacerType.SPACER_LEV_1))
            ) {
                items(list) { gradient ->
                    GradientItem(gradient, gradient == selectedGradient) { clickAction(gradient) }
                }
            }
        }
    }

    /**
     * Like ItemWithAction, but the layout comes from rowAttribute and no spacingModifier is added;
     * when onClick is given, the click handler is appended to rowAttribute.modifier.
     */
    @Composable
    fun ClickableRow(
        model: EditorState,
        rowAttribute: RowAttributeModel,
        onClick: (() -> Unit)? = null)
    {
        val rowModifier = if (onClick != null) {
            rowAttribute.modifier.clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = onClick
            )
        } else {
            rowAttribute.modifier
        }
        Row (
            modifier = rowModifier,
            horizontalArrangement = rowAttribute.horizontalArrangement,
            verticalAlignment = Alignment.CenterVertically
        ){
            IconButton(model.icon)
            Spacer(modifier = Modifier.width(AppSettings.getSpacerSize(SpacerType.SPACER_LEV_2)))
            TextItem(textAttributeModel = model.text)
        }
    }

    /**
     * 25 dp spinner in the palette's primary colour; GifImage overlays it while loading.
     */
    @Composable
    fun Indicator(){
        CircularProgressIndicator(
            modifier = Modifier.size(25.dp),
            color = AppSettings.strings.primary,
            strokeWidth = 3.dp
        )
    }

    /**
     * Shows toggleOnIcon and the mute label while playing, and toggleOffIcon and unMute otherwise.
     * It reports its top-left corner in root coordinates whenever layout places it, measured
     * outside the inner padding, and has no click handling of its own.
     */
    @Composable
    fun PlayPauseButton(playing: Boolean, onPositionUpdated: (Offset) -> Unit){
        val colors = AppSettings.strings
        Column(
            modifier = Modifier
                .height(AppSettings.scaleDimension(44f))
                .background(colors.buttonBackground, RoundedCornerShape(8.dp))
                .onGloballyPositioned { coordinates -> onPositionUpdated(coordinates.positionInRoot()) }
                .padding(AppSettings.scaleDimension(6f)),
            verticalArrangement = Arrangement.SpaceBetween,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Image(
                painter = painterResource(
                    (if (playing) ButtonConstants.toggleOnIcon else ButtonConstants.toggleOffIcon).toInt()
                ),
                contentDescription = "",
                modifier = Modifier
                    .height(AppSettings.scaleDimension(18f))
                    .width(AppSettings.scaleDimension(32f)),
                contentScale = ContentScale.Fit
            )
            Text(
                text = if(playing) AppSettings.languageStrings.mute else AppSettings.languageStrings.unMute,
                style = TextStyle(
                    color = colors.textSecondary,
                    fontSize = 8.sp,
                    fontWeight = FontWeight(400),
                    letterSpacing = 0.06.sp,
                    textAlign = TextAlign.Center,
                    lineHeight = 13.sp
                )
            )
        }
    }

    /**
     * Fixed-size column taken from model.width and model.height in scaled units, with the icon box
     * on top and the label below; unlike ToggleRow it does not copy status into its parts, and it
     * keeps the default click indication.
     */
    @Composable
    fun IconTextButton(
        model: EditorState,
        clickAction: () -> Unit){
        Column(
            modifier = Modifier
                .width(AppSettings.scaleDimension(model.width.toFloat()))
                .height(AppSettings.scaleDimension(model.height.toFloat()))
                .clickable { clickAction() },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ){
            Box(modifier = model.modifier, contentAlignment = Alignment.Center) {
                IconButton(model.icon)
            }
            Spacer(modifier = model.spacingModifier)
            TextItem(textAttributeModel = model.text)
        }
    }
}
