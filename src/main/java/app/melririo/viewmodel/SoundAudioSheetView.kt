/*
 * Builds a Compose bottom sheet for browsing and picking sound audio, while a
 * SoundAudioSheetViewModel, created from the constructor callbacks, holds the state and does the
 * work. setupLaunchEffect is the entry point: it attaches the view model to the lifecycle, starts
 * one list load, then renders bottomSheetHost and videoPicker. Inside the sheet, topBar stacks
 * header over mainContainer, which shows either the category list (sheetContent) or one category's
 * tabs and audio (selectedContent), and reloads the audio list whenever the category, main option
 * or local type changes. Composables read the view model's StateFlows through collectAsState and
 * send user actions back through its methods or through small action objects. The search text and
 * focus flag belong to localAudioPanel and are passed by reference to searchField, textInputField
 * and cancelButton, so a write in one recomposes the others.
 */
package app.melririo.viewmodel

import android.content.res.Resources
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.viewModelScope
import file.models.AudioFileModel
import app.mediapicker.model.MediaPickerScreenModel
import app.editor.viewmodel.EditorController
import app.ui.master.EditorComponents
import app.ui.master.ComponentFactory2
import app.editor.model.EditorState
import com.draranor.editor.data.enums.ThemeType
import com.draranor.editor.data.apiModels.sound.SoundAudioListModel
import app.editor.model.SoundAudioDraftModel
import app.editor.model.IconAttributeModel
import app.editor.model.TextAttributeModel
import app.mediapicker.MediaPickerScreenView
import app.AppSettings
import app.editor.toolmenu.ButtonConstants
import app.editor.toolmenu.TextStyles
import com.draranor.editor.data.enums.IconSizeType
import com.draranor.editor.data.enums.MediaPickerType
import com.draranor.editor.data.enums.SoundViewLocalAudioType
import com.draranor.editor.data.enums.SoundViewMainScreenOptions
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.draranor.cross_promo.R
import kotlin.math.max

/**
 * Hosts the sound sheet UI, while the view model keeps all state. Each instance builds one view
 * model, which lasts as long as this object does, not one composition.
 */
class SoundAudioSheetView(
    val listener: EditorController,
    onSelectSoundAudio: (AudioFileModel) -> Unit,
    onDismissSheet: () -> Unit
) {
    /**
     * Shared widget factory used for every icon, text, field and spinner in the sheet.
     */
    val components = EditorComponents()
    /**
     * Receives both callbacks, and every flow collected below comes from here, so the composables
     * hold no lasting list state of their own.
     */
    val viewModel = SoundAudioSheetViewModel(
        listener = listener,
        onSelectSoundAudio = onSelectSoundAudio,
        onDismissSheet = onDismissSheet
    )

    /**
     * Category list screen. It measures its own height and passes it to audioListSection, because
     * a LazyColumn nested inside another LazyColumn needs a bounded height and otherwise fails on
     * an infinite height constraint. The height starts at 0.dp, so the inner list draws nothing
     * until the first layout pass reports a size.
     */
    @Composable
    fun sheetContent() {
        val contentHeight = remember { mutableStateOf(0.dp) }
        val audioList = viewModel.audioListState.collectAsState()
        val loadingState = viewModel.isListLoadingState.collectAsState()

        LazyColumn(
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight()
                .onGloballyPositioned {
                    // Converts pixels to dp using the system display density, not LocalDensity.
                    // For example, 2400 px at density 3.0 becomes 800.dp.
                    contentHeight.value =
                        (it.size.height / Resources.getSystem().displayMetrics.density).dp
                }
        ) {
            item {
                // While the load flag is set, a spinner replaces the whole list.
                if (loadingState.value) {
                    components.LoadingIcon()
                } else {
                    audioListSection(contentHeight.value, audioList.value)
                }
            }
        }
    }

    /**
     * Returns the bottom navigation bar inset in dp, never less than 20, and then passes it
     * through AppSettings.scaleDimension. A 48dp inset gives scaleDimension(48f). A 0dp inset, as
     * with gesture navigation, gives scaleDimension(20f).
     */
    @Composable
    fun navBarHeightDp(): Dp {
        val density = LocalDensity.current
        val bottomInset = with(density) {
            WindowInsets.navigationBars.getBottom(density).toDp()
        }
        return AppSettings.scaleDimension(max(bottomInset.value, 20f))
    }

    /**
     * Horizontal row of category names, where tapping one calls setCategory. The list is copied
     * from viewModel.cachedResult into local state and copied again only when the selected
     * category changes, so other changes to cachedResult stay hidden until then.
     */
    @Composable
    fun categoriesLazyList() {
        val cachedResult = remember { mutableStateOf(viewModel.cachedResult) }
        val isCategorySelected = viewModel.selectedCategoryState.collectAsState().value

        // Refresh the shown categories whenever the selection state changes
        LaunchedEffect(isCategorySelected) {
            cachedResult.value = viewModel.cachedResult
        }

        LazyRow(
            modifier = Modifier
                .fillMaxWidth()
                .height(AppSettings.scaleDimension(52f)),
            state = rememberLazyListState(),
            contentPadding = PaddingValues(vertical = AppSettings.scaleDimension(2f)),
            horizontalArrangement = Arrangement.spacedBy(AppSettings.scaleDimension(8f))
        ) {
            // cachedResult must hold SoundAudioListModel items for this cast to succeed.
            items(cachedResult.value as List<SoundAudioListModel>) { category ->
                components.TextItem(
                    TextAttributeModel(category.name, TextStyles.bodySmall, AppSettings.strings.textPrimary),
                    onClick = { viewModel.setCategory(category) }
                )
            }
        }
    }


    /**
     * Collects the three selection flows once and passes the values down to header and
     * mainContainer. animatedSectionSwitch comes after the Column inside the centred Box, so the
     * popup message is drawn on top of the content.
     */
    @Composable
    fun topBar(onClickBack: () -> Unit) {
        val selectedCategoryState by viewModel.selectedCategoryState.collectAsState()
        val selectedMainOption by viewModel.selectedMainOption.collectAsState()
        val selectedLocalAudioType by viewModel.selectedLocalAudioType.collectAsState()

        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .fillMaxHeight()
                    .padding(horizontal = AppSettings.scaleDimension(16f))
            ) {
                header(selectedCategoryState, onClickBack)
                mainContainer(selectedCategoryState, selectedMainOption, selectedLocalAudioType)
            }

            animatedSectionSwitch()
        }
    }

    /**
     * Shown by selectedContent whenever loading has finished and the list is empty, whatever tab
     * is selected. The height fills the area the list would have used, so the message sits centred
     * in it.
     */
    @Composable
    fun emptyFavouritesPlaceholder(
        height: Dp
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(height),
            contentAlignment = Alignment.Center
        ) {
            Column(
                modifier = Modifier.width(AppSettings.scaleDimension(212f)),
                verticalArrangement = Arrangement.spacedBy(AppSettings.scaleDimension(12f)),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Box(modifier = Modifier.size(AppSettings.scaleDimension(42f))) {
                    components.IconButton(
                        IconAttributeModel(
                            ButtonConstants.favoriteOutlinedIcon,
                            iconSizeType = IconSizeType.fillMax,
                            color = AppSettings.strings.textTertiary
                        )
                    )
                }
                components.TextItem(
                    TextAttributeModel(
                        "No favourite sounds yet. Your favourite sounds will appear here.",
                        TextStyles.bodySmall,
                        AppSettings.strings.textTertiary
                    )
                )
            }
        }
    }

    /**
     * Entry composable. DisposableEffect(Unit) runs once when this enters composition. It
     * registers the view model as a lifecycle observer and removes it when this leaves, so the
     * observer is never left on the owner.
     */
    @Composable
    fun setupLaunchEffect() {
        val owner = LocalLifecycleOwner.current

        DisposableEffect(Unit) {
            val observer = viewModel
            owner.lifecycle.addObserver(observer)
            onDispose {
                owner.lifecycle.removeObserver(observer)
            }
        }

        // The server's sound list is loaded once per sheet, in the view model's scope
        remember { viewModel.viewModelScope.launch(Dispatchers.Default) { LoadSoundAudioListCoroutine(viewModel).invokeSuspend() } }
        // remember caches the Job above, so recompositions do not start the load again. The sheet
        // itself and the picker come next.
        bottomSheetHost()
        // Renders nothing unless the view model's picker flag is set.
        videoPicker()
    }

    @Composable
    fun dimOverlay() {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(
                    (if (AppSettings.themeColors.value == ThemeType.Dark) Color.Black else Color.White)
                        .copy(alpha = 0.2f)
                )
                // Swallow touches so the content below can't be used while loading
                .pointerInput(Unit) {
                    detectTapGestures { }
                },
            contentAlignment = Alignment.Center
        ) {
            // The spinner makes clear why touches are being swallowed.
            components.LoadingIcon()
        }
    }

    @Composable
    fun conditionalDimOverlay() {
        val isPopupVisible = viewModel.isPopupVisibleState.collectAsState()
        if (isPopupVisible.value) {
            dimOverlay()
        }
    }

    @Composable
    fun audioListView(
        selectedOptions: SoundViewMainScreenOptions,
        selectedAudioType: SoundViewLocalAudioType,
        contentHeight: Dp,
        listOfAudio: List<SoundAudioDraftModel>,
    ) {
        LazyColumn(
            modifier = Modifier.height(contentHeight),
            contentPadding = PaddingValues(bottom = navBarHeightDp())
        ) {
            items(listOfAudio) { item ->
                AudioItemView(viewModel, item, selectedOptions, selectedAudioType)
            }
        }
    }

    @Composable
    fun mainContainer(
        selectedCategory: SoundAudioListModel,
        selectedOptions: SoundViewMainScreenOptions,
        selectedAudioType: SoundViewLocalAudioType
    ) {
        // Reload the audio list whenever the selection changes
        LaunchedEffect(selectedCategory, selectedOptions, selectedAudioType) {
            // Playback is stopped before the list is rebuilt, so a preview from the old list does
            // not keep playing. The effect also runs on first composition, so the initial list is
            // built here.
            viewModel.audioPlayer.stop()
            viewModel.initializeAudioModelList()
        }

        // A method call, not collected state. Recomposition here is driven by the selectedCategory
        // parameter changing.
        if (viewModel.isCategorySelected()) {
            selectedContent(selectedOptions, selectedAudioType)
        } else {
            sheetContent()
        }
    }


    @Composable
    fun localTypeSelector(selectedOption: SoundViewLocalAudioType) {
        Column(
            verticalArrangement = Arrangement.spacedBy(AppSettings.scaleDimension(12f))
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = AppSettings.scaleDimension(10f))
                    .height(AppSettings.scaleDimension(64f)),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                for (item in viewModel.localAudioFeatures) {
                    val isSelected = item.name == selectedOption.featureName
                    val colors = AppSettings.strings

                    Box(
                        modifier = Modifier
                            .width(AppSettings.scaleDimension(140f))
                            .height(AppSettings.scaleDimension(64f))
                            .background(colors.inputBackground)
                            .clickable(
                                interactionSource = remember { MutableInteractionSource() },
                                indication = null
                            ) {
                                // Builds the action with this sheet and the tapped item, then
                                // calls it at once. The ripple is turned off through indication =
                                // null.
                                AudioTypeSelectAction(this@SoundAudioSheetView, item)()
                            },
                        contentAlignment = Alignment.Center
                    ) {
                        Column(horizontalAlignment = Alignment.CenterHorizontally) {
                            components.IconButton(
                                IconAttributeModel(
                                    item.icon,
                                    iconSizeType = IconSizeType.xl,
                                    color = if (isSelected) colors.textPrimary else colors.textSecondary
                                )
                            )

                            components.TextItem(
                                TextAttributeModel(
                                    item.name,
                                    TextStyles.bodySmall,
                                    if (isSelected) colors.textPrimary else colors.textSecondary
                                )
                            )
                        }
                    }
                }
            }

            // EXTRACTED shows the pill button that opens the video picker, and DEVICE shows the
            // search panel.
            when (selectedOption) {
                SoundViewLocalAudioType.EXTRACTED -> videoExtractOption()
                SoundViewLocalAudioType.DEVICE -> localAudioPanel()
            }
        }
    }

    @Composable
    fun mainOptionsRow(
        selectedOption: SoundViewMainScreenOptions
    ) {
        val colors = AppSettings.strings

        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(AppSettings.scaleDimension(44f))
        ) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(AppSettings.scaleDimension(1f))
                    .background(colors.divider)
                    .align(Alignment.BottomCenter)
            )

            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(AppSettings.scaleDimension(44f)),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                for (item in viewModel.recommendedFeatures) {
                    Box(
                        modifier = Modifier
                            .width(AppSettings.scaleDimension(82f))
                            .fillMaxHeight(),
                        contentAlignment = Alignment.Center
                    ) {
                        // Tabs are matched by name, the same way localTypeSelector matches cards.
                        val isSelected = item.name == selectedOption.featureName
                        components.IconButton(
                            IconAttributeModel(
                                item.icon,
                                iconSizeType = IconSizeType.lg,
                                color = if (isSelected) colors.textPrimary else colors.textSecondary
                            ),
                            onClick = { SelectOptionByNameAction(this@SoundAudioSheetView, item)() }
                        )

                        // Underline of the selected option
                        if (item.name == selectedOption.featureName) {
                            // Bottom-aligned inside the same 44dp height, so the 1.5dp accent bar
                            // lies over the 1dp divider under the selected tab.
                            Box(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .height(AppSettings.scaleDimension(1.5f))
                                    .background(colors.accent)
                                    .align(Alignment.BottomCenter)
                            )
                        }
                    }
                }
            }
        }
    }

    @Composable
    fun mainOptionLabel(
        selectedOption: SoundViewMainScreenOptions
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(AppSettings.scaleDimension(52f))
                .padding(top = AppSettings.scaleDimension(16f), bottom = AppSettings.scaleDimension(12f))
        ) {
            components.TextItem(
                TextAttributeModel(
                    selectedOption.featureName,
                    TextStyles.titleMedium,
                    AppSettings.strings.textPrimary
                )
            )
        }
    }

    @Composable
    fun selectedContent(
        selectedOption: SoundViewMainScreenOptions,
        selectedLocalType: SoundViewLocalAudioType,
    ) {
        val audioList = viewModel.audioListState.collectAsState()
        val loadingState = viewModel.isListLoadingState.collectAsState()
        val contentHeight = remember { mutableStateOf(0.dp) }
        // Rebuilt when the measured height or the tab changes, and carries the whole LazyColumn's
        // measured height to the list or placeholder.
        val listHeight = remember(contentHeight.value, selectedOption) {
            derivedStateOf { contentHeight.value }
        }

        LazyColumn(
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight()
                .onGloballyPositioned {
                    contentHeight.value =
                        (it.size.height / Resources.getSystem().displayMetrics.density).dp
                }
        ) {
            item { mainOptionsRow(selectedOption) }
            item { mainOptionLabel(selectedOption) }
            item {
                // Checks in order: loading first, then an empty list, then the list itself.
                if (loadingState.value) {
                    components.LoadingIcon()
                } else if (audioList.value.isEmpty()) {
                    emptyFavouritesPlaceholder(listHeight.value)
                } else {
                    audioListView(selectedOption, selectedLocalType, listHeight.value, audioList.value)
                }
            }
        }
    }

    @Composable
    fun videoPicker() {
        val isVisible = viewModel.isVideoPickerVisible.collectAsState()
        if (!isVisible.value) {
            return
        }

        // Finish and close both only clear the visibility flag. Chosen URIs go to onVideoSelected,
        // and the activity comes from the controller's project info.
        MediaPickerScreenView(
            MediaPickerScreenModel(MediaPickerType.VIDEO, false, false),
            onReceivedData = { uriList ->
                viewModel.onVideoSelected(uriList)
            },
            onFinish = {
                viewModel.hideVideoPicker()
            },
            onCloseRequest = {
                viewModel.hideVideoPicker()
            },
            onGetActivity = { listener.getProjectInfo().getActivity() }
        ).renderScreen()
    }

    @Composable
    fun extractAudioOption(height: Dp) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(height),
            contentAlignment = Alignment.Center
        ) {
            val colors = AppSettings.strings
            val icon = ComponentFactory2().createIcon(ButtonConstants.extractToolIcon, colors.textPrimary, IconSizeType.lg)
            val text = TextAttributeModel("Extract audio from video", TextStyles.titleSmall, colors.textPrimary)

            components.IconTextButton(
                EditorState(icon, text),
                clickAction = { viewModel.showVideoPicker() }
            )
        }
    }

    @Composable
    fun videoExtractOption() {
        val colors = AppSettings.strings

        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(AppSettings.scaleDimension(54f))
                .padding(horizontal = AppSettings.scaleDimension(16f))
                .padding(top = AppSettings.scaleDimension(8f), bottom = AppSettings.scaleDimension(10f)),
            contentAlignment = Alignment.Center
        ) {
            // Outer box draws the 1dp accent border around the button
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(colors.accent, RoundedCornerShape(AppSettings.scaleDimension(100f)))
                    .padding(AppSettings.scaleDimension(1f))
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null
                    ) {
                        // Clickable on the outer box, so a tap on the 1dp border counts too.
                        viewModel.showVideoPicker()
                    }
            ) {
                // The inner surface fill covers everything except the 1dp padding, and that
                // leftover accent shows as the ring.
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(colors.surface, RoundedCornerShape(AppSettings.scaleDimension(100f))),
                    contentAlignment = Alignment.Center
                ) {
                    components.TextItem(
                        TextAttributeModel(
                            "Extract audio from video",
                            TextStyles.bodySmall.copy(fontSize = 12.sp),
                            colors.accent
                        )
                    )
                }
            }
        }
    }

    @Composable
    fun localAudioPanel() {
        val isExpanded = remember {
            mutableStateOf(false)
        }
        val searchTerm = remember {
            mutableStateOf("")
        }
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(AppSettings.scaleDimension(46f))
                .padding(top = AppSettings.scaleDimension(12f), bottom = AppSettings.scaleDimension(4f)),
            horizontalArrangement = Arrangement.spacedBy(AppSettings.scaleDimension(4f)),
            verticalAlignment = Alignment.CenterVertically
        ) {
            searchField(searchTerm, isExpanded)
            cancelButton(searchTerm, isExpanded)
        }
    }

    @Composable
    fun searchField(text: MutableState<String>, focused: MutableState<Boolean>) {
        // Shrinks while focused to make room for the cancel button
        val fieldWidth = remember {
            // Remembered without keys but still correct, because it reads focused.value, and
            // focused is the same MutableState object for the panel's whole life.
            derivedStateOf {
                if (focused.value) AppSettings.scaleDimension(270f) else AppSettings.scaleDimension(330f)
            }
        }
        val colors = AppSettings.strings

        Row(
            modifier = Modifier
                .width(fieldWidth.value)
                .fillMaxHeight()
                .background(colors.inputBackground, RoundedCornerShape(AppSettings.scaleDimension(40f)))
                .padding(horizontal = AppSettings.scaleDimension(8f), vertical = AppSettings.scaleDimension(5f)),
            horizontalArrangement = Arrangement.spacedBy(AppSettings.scaleDimension(4f)),
            verticalAlignment = Alignment.CenterVertically
        ) {
            components.IconButton(IconAttributeModel(ButtonConstants.searchIcon, iconSizeType = IconSizeType.md, color = colors.iconTint))
            textInputField(
                Modifier
                    .weight(1f)
                    .fillMaxHeight()
                    .background(Color.Transparent, RoundedCornerShape(AppSettings.scaleDimension(24f))),
                text,
                focused
            )
        }
    }

    @Composable
    fun cancelButton(text: MutableState<String>, focused: MutableState<Boolean>) {
        val focusManager = LocalFocusManager.current
        if (focused.value) {
            Box(
                modifier = Modifier
                    .width(AppSettings.scaleDimension(55f))
                    .height(AppSettings.scaleDimension(30f))
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null
                    ) {
                        // Clears the text, drops focus and resets the filter with an empty query.
                        // Dropping focus fires onFocusChanged, which sets focused to false and so
                        // removes this button.
                        text.value = ""
                        focusManager.clearFocus()
                        viewModel.filterByQuery("")
                    },
                contentAlignment = Alignment.Center
            ) {
                components.TextItem(
                    TextAttributeModel("Cancel", TextStyles.bodyMedium, AppSettings.strings.textPrimary)
                )
            }
        }
    }

    @Composable
    fun textInputField(modifier: Modifier, text: MutableState<String>, focused: MutableState<Boolean>) {
        val focusRequester = remember { FocusRequester() }
        val fieldWidth = remember {
            derivedStateOf {
                if (focused.value) AppSettings.scaleDimension(200f) else AppSettings.scaleDimension(260f)
            }
        }

        Box(modifier = modifier, contentAlignment = Alignment.CenterStart) {
            val colors = AppSettings.strings
            // The value is rebuilt on each recomposition with the cursor pinned to the end. For
            // example, text "rain" gives TextRange(4, 4), so any selection the user makes is
            // replaced by the end position.
            components.TextField(
                value = TextFieldValue(text.value, TextRange(text.value.length, text.value.length)),
                onValueChange = { newValue ->
                    text.value = newValue.text
                    viewModel.filterByQuery(newValue.text)
                },
                modifier = Modifier
                    .height(AppSettings.scaleDimension(30f))
                    .width(fieldWidth.value)
                    .focusRequester(focusRequester)
                    .onFocusChanged { focused.value = it.isFocused },
                onClick = { focusRequester.requestFocus() },
                singleLine = true,
                placeholder = {
                    components.TextItem(TextAttributeModel("Search", TextStyles.bodyMedium, colors.textTertiary))
                },
                textStyle = TextStyles.bodyMedium.copy(
                    color = if (AppSettings.themeColors.value == ThemeType.Dark) Color.White else Color.Black,
                    fontFamily = FontFamily(Font(R.font.inter_regular_400))
                ),
                contentPadding = PaddingValues(
                    AppSettings.scaleDimension(0f),
                    AppSettings.scaleDimension(0f),
                    AppSettings.scaleDimension(0f),
                    AppSettings.scaleDimension(0f)
                )
            )
            // The clear icon appears only when there is text. Unlike Cancel, it empties the query
            // but leaves focus, and so the cancel button, in place.
            if (text.value.length > 0) {
                Box(
                    modifier = Modifier
                        .align(Alignment.CenterEnd)
                        .size(AppSettings.scaleDimension(20f))
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null
                        ) {
                            text.value = ""
                            viewModel.filterByQuery("")
                        },
                    contentAlignment = Alignment.Center
                ) {
                    components.IconButton(
                        IconAttributeModel(ButtonConstants.closeIcon, iconSizeType = IconSizeType.fillMax, color = colors.textTertiary)
                    )
                }
            }
        }
    }

    @Composable
    fun audioListSection(
        height: Dp,
        listOfAudio: List<SoundAudioDraftModel>,
    ) {
        LazyColumn(
            modifier = Modifier.height(height),
            contentPadding = PaddingValues(bottom = navBarHeightDp())
        ) {
            items(listOfAudio) { item ->
                AudioItemView(viewModel, item)
            }
        }
    }

    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    fun bottomSheetHost() {
        val sheetState = rememberModalBottomSheetState(
            skipPartiallyExpanded = true,
            confirmValueChange = { true }
        )
        val scope = rememberCoroutineScope()

        val density = LocalDensity.current
        // The top padding is the status bar height, never less than 16dp, then scaled, so the
        // content starts below the status bar.
        val statusBarTop = with(density) {
            WindowInsets.statusBars.getTop(density).toDp()
        }
        val modifier = Modifier
            .fillMaxSize()
            .background(AppSettings.strings.surface)
            .padding(top = AppSettings.scaleDimension(max(statusBarTop.value, 16f)))

        ModalBottomSheet(
            onDismissRequest = {
                scope.launch { sheetState.hide() }.invokeOnCompletion {
                    // onDismissSheet waits for the hide animation to finish. invokeOnCompletion
                    // also runs if the hide is cancelled, so the callback still fires.
                    viewModel.onDismissSheet()
                }
            },
            modifier = modifier,
            sheetState = sheetState,
            shape = BottomSheetDefaults.ExpandedShape,
            containerColor = Color.Transparent,
            dragHandle = {}
        ) {
            // The back action repeats the dismiss sequence. conditionalDimOverlay comes after
            // topBar, so the scrim covers the content.
            Box(modifier = Modifier.fillMaxSize()) {
                topBar(onClickBack = {
                    scope.launch { sheetState.hide() }.invokeOnCompletion {
                        viewModel.onDismissSheet()
                    }
                })
                conditionalDimOverlay()
            }
        }
    }


    @Composable
    fun animatedSectionSwitch() {
        val isVisible = viewModel.isPopupVisibleState.collectAsState()
        val message = viewModel.popupMessageState.collectAsState()

        AnimatedVisibility(
            visible = isVisible.value,
            enter = fadeIn(tween(300)),
            exit = fadeOut(tween(300))
        ) {
            components.TextItem(
                TextAttributeModel(message.value, TextStyles.bodySmall, AppSettings.strings.textPrimary)
            )
        }
    }

    @Composable
    fun header(selectedCategory: SoundAudioListModel, onClickBack: () -> Unit) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(AppSettings.scaleDimension(if (viewModel.isCategorySelected()) 32f else 68f))
                .padding(vertical = AppSettings.scaleDimension(4f)),
            verticalAlignment = Alignment.Top
        ) {
            val icon = if (viewModel.isCategorySelected()) {
                IconAttributeModel(ButtonConstants.back, iconSizeType = IconSizeType.md, color = AppSettings.strings.textPrimary)
            } else {
                IconAttributeModel(ButtonConstants.closeIcon, iconSizeType = IconSizeType.md, color = AppSettings.strings.textPrimary)
            }
            components.IconButton(
                icon,
                onClick = {
                    if (viewModel.isCategorySelected()) {
                        viewModel.setCategory(viewModel.selectedCategoryFilter)
                    } else {
                        onClickBack()
                    }
                }
            )

            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(end = AppSettings.scaleDimension(20f)),
                contentAlignment = Alignment.TopCenter
            ) {
                // The selected category's name, centred in the space to the right of the icon.
                components.TextItem(
                    TextAttributeModel(selectedCategory.name, TextStyles.titleSmall, AppSettings.strings.textPrimary)
                )
            }
        }
    }
}
