/*
 * Builds a bottom text-editing sheet for one selected text draft. It switches between a keyboard
 * input row and a style editor with feature tabs. The draft arrives through a flow collected in
 * init, which fills the local holder and the shared model and raises a reload flag that the input
 * field consumes. `model.keyboardButton` chooses the panel. A layout listener moves it to the edit
 * panel when the keyboard hides, and the tabs set `model.styleFeature`, which chooses the style
 * panel. Every edit reaches the host through `onTextModelChanged`. Cancelling the scope when
 * `renderContainer` leaves composition ends the collection.
 */
package app.editor.actions

import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.view.ViewTreeObserver
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import com.draranor.editor.data.enums.IconSizeType
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.model.ButtonItem
import app.storage.SyncState
import app.ui.master.EditorComponents
import app.ui.master.ComponentFactory2
import app.ui.font.FontPickerPanel
import textedit.TextEditPanel
import app.ui.master.Container
import app.editor.model.EditorState
import adjustment.TextDraftModel
import app.editor.handlers.TextAdjustPanel
import app.editor.handlers.TextContainerPanel
import app.editor.handlers.TextContainerPanel2
import app.editor.handlers.TextStyleControls
import app.editor.model.TextAttributeModel
import app.state.StateUtils.createState
import app.editor.toolmenu.ButtonConstants
import app.editor.toolmenu.TextStyles
import app.editor.toolmenu.SpacerModifiers.spacerModifier as spacerPadding
import app.AppSettings
import app.AppSettings.scaleDimension as scaledDp
import app.AppSettings.getSpacerSize as spacerSize
import app.state.observeAsState as collectState
import com.draranor.editor.data.enums.ButtonType
import com.draranor.editor.data.enums.SpacerType
import com.draranor.editor.data.enums.text.TextFeatureTypes
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * `selectedText` is not kept as a property; it is only collected in init. `onTappedDone` is called
 * from the dismiss button, the "Done" text and the done icon. `onTextModelChanged` fires after
 * every typed change and every feature panel change, and `onEmptyText` fires from the input
 * field's trailing icon.
 */
class TextEditorView(
    selectedText : StateFlow<TextDraftModel>,
    val onTappedCancel: () -> Unit,
    val onTappedDone: () -> Unit,
    val onTextModelChanged: () -> Unit,
    val onEmptyText: () -> Unit,
) {

    /**
     * Holds the draft being edited and starts as a default `TextDraftModel` until the flow emits.
     * `renderTextInput` reads its text on reload and writes typed text back into it.
     */
    val editorStateHolder = createState(TextDraftModel())
    val editor = EditorComponents()
    val floatingLayer = Container()

    /**
     * Shared by all the feature panels and the tab row. It carries the selected tab in
     * `styleFeature`, the active panel in `keyboardButton`, the tab list in `features` and the
     * selected text's UI model in `stateHolder`.
     */
    val model = TextEditorState()
    val controller = TextToolbarModel()
    val editorState = TextViewModel()
    /**
     * `MainScope` runs on the main dispatcher, so the collector's writes to Compose state happen
     * on the main thread.
     */
    private val scope = MainScope()
    init {
        scope.launch {
            // The holder is updated before the flag is raised, so when `renderTextInput` sees the
            // flag it reads the new text. Every emission raises the flag, even an identical one,
            // so the field's content and cursor are replaced each time.
            selectedText.collect { text ->
                editorStateHolder.value = text
                // The style tabs edit the selected text's own UI model.
                model.stateHolder.value = text.textUIModel
                editorState.isTextLoading.value = true
            }
        }
    }

    /**
     * Implements `DisposableEffectResult` directly instead of using `onDispose`, so disposal
     * removes exactly the listener that was added with this observer.
     */
    private class LayoutListenerDisposable(
        private val observer: android.view.ViewTreeObserver,
        private val listener: android.view.ViewTreeObserver.OnGlobalLayoutListener
    ) : DisposableEffectResult {
        override fun dispose() {
            observer.removeOnGlobalLayoutListener(listener)
        }
    }

    // Selects a feature tab; taps arriving within 250 ms of the last accepted one are ignored.
    private class DebouncedCloseAction(
        private val owner: TextEditorView,
        private val item: ButtonItem
    ) : () -> Unit {

        /**
         * The check and the set happen together under the lock, so two near-simultaneous taps
         * cannot both pass. `busy` lives on `SyncState`, not on this object, so every item and
         * every editor shares one window. For example, a tap at 0 ms is accepted, one at 100 ms is
         * dropped, and one at 300 ms is accepted.
         */
        override fun invoke() {
            synchronized(SyncState.lock) {
                if (SyncState.busy) return
                SyncState.busy = true
            }
            owner.model.styleFeature.value = item
            // The reset is posted to the main looper and runs 250 ms later whether or not the
            // editor is still composed. It clears the flag without taking the lock.
            Handler(Looper.getMainLooper()).postDelayed(
                { SyncState.busy = false },
                250L
            )
        }
    }

    @Composable
    fun observeLayout() {
        val context = LocalView.current
        val root = context.viewTreeObserver
        // This is a plain local rather than remembered state, but the listener closure captures
        // it, so it lives as long as that listener. It starts false, so the first layout pass with
        // the keyboard hidden never switches to the edit panel.
        var keyboardVisible = false
        // Keyed on the observer, so a new observer disposes the old listener and registers a fresh
        // one.
        DisposableEffect(root) {
            val listener = android.view.ViewTreeObserver.OnGlobalLayoutListener {
                val rect = Rect()
                context.getWindowVisibleDisplayFrame(rect)
                // The keyboard counts as shown when the visible frame ends above the root view's
                // bottom by more than the navigation bar, so a navigation bar alone does not count
                // as a shown keyboard. For example, a root 2000 px tall over a 100 px navigation
                // bar with a frame bottom of 1200 counts as visible, and one of 1900 as hidden.
                val navigationBar = ViewCompat.getRootWindowInsets(context)
                    ?.getInsets(WindowInsetsCompat.Type.navigationBars())?.bottom ?: 0
                val visible = rect.bottom < context.rootView.height - navigationBar
                // The keyboard was dismissed after being shown: the style tabs' edit panel.
                if (keyboardVisible && !visible) {
                    // Runs only on a shown-to-hidden transition, so repeated layout passes with
                    // the keyboard hidden do not write the state again.
                    model.keyboardButton.value = ButtonType.TEXT_EDIT
                }
                keyboardVisible = visible
            }
            root.addOnGlobalLayoutListener(listener)
            // Returning this removes the listener when the composable leaves composition or the
            // observer changes. Without it, a stale listener could still switch the panel after
            // the editor is gone.
            LayoutListenerDisposable(root, listener)
        }
    }

    @Composable
    fun renderToolbar() {
        // Taps on the dismiss button report as done, the same as the "Done" text and the done
        // icon.
        editor.DismissButton { onTappedDone() }
    }

    @Composable
    fun renderTextContent() {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Bottom,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            val selectedFeature = model.styleFeature.collectState()
            LazyRow(modifier = Modifier.fillMaxWidth()) {
                // The selected tab is matched by `name`, not by identity. A new
                // `DebouncedCloseAction` is built for each item on each composition, but the
                // shared `SyncState` flag keeps the debounce across those instances.
                items(model.features) { item ->
                    val isSelected = selectedFeature.value.name == item.name
                    val icon = ComponentFactory2().createIcon(
                        item.icon,
                        if (isSelected) AppSettings.strings.primary else AppSettings.strings.inactive,
                        IconSizeType.md
                    )
                    val title = TextAttributeModel(
                        text = item.name,
                        textStyle = TextStyles.caption,
                        textColor = if (isSelected) AppSettings.strings.primary else AppSettings.strings.inactive
                    )
                    val buttonItem = EditorState(
                        icon,
                        title,
                        spacerPadding(SpacerType.SPACER_LEV_2, SpacerType.SPACER_LEV_4),
                        Modifier.height(spacerSize(SpacerType.SPACER_LEV_2))
                    )
                    editor.ToggleRow(buttonItem, onClick = DebouncedCloseAction(this@TextEditorView, item))
                }
            }
        }
    }

    @Composable
    fun renderContent() {
        // The sheet is a fixed 300 scaled units tall with rounded top corners. `renderToolbar` is
        // emitted after this `Column`, so the dismiss button is placed by the caller's layout
        // rather than inside the sheet.
        Column(
            modifier = Modifier.fillMaxWidth()
                .height(scaledDp(300f))
                .background(AppSettings.strings.surface, RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp))
        ) {
            renderByButtonType()
        }
        renderToolbar()
    }

    @Composable
    fun renderDoneButton() {
        Column(
            modifier = Modifier.fillMaxSize()
                .padding(horizontal = scaledDp(8f), vertical = scaledDp(10f)),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            val item = TextAttributeModel(text = "Done", textStyle = TextStyles.smallMedium, textColor = AppSettings.strings.primary)
            // Ends the edit from the keyboard row without going through the edit panel.
            editor.TextItem(item) {
                onTappedDone()
            }
        }

        // The layout listener is only registered while the keyboard panel is composed. Dismissing
        // the keyboard in the edit panel therefore does not switch again.
        observeLayout()
    }

    @Composable
    fun renderInputField() {
        val item = TextAttributeModel(text =  "Input Field", textStyle = TextStyles.mediumRegular, textColor = AppSettings.strings.secondary)
        editor.TextItem(item)
    }

    @Composable
    fun renderPanel() {
        // A 40-unit row holding the focused input field, a small spacer and the "Done" text, which
        // also carries the keyboard listener.
        Row(
            modifier = Modifier.fillMaxWidth()
                .height(scaledDp(40f))
                .padding(start = spacerSize(SpacerType.SPACER_LEV_4), end = spacerSize(SpacerType.SPACER_LEV_2)),
        ) {
            renderInputArea()
            Spacer(modifier = Modifier.width(spacerSize(SpacerType.SPACER_LEV_1)))
            renderDoneButton()
        }
    }

    @Composable
    fun renderContainer() {
        // The selected-text collector stops when this editor leaves composition.
        DisposableEffect(this) { onDispose { scope.cancel() } }
        floatingLayer.Content(0) {
            renderContent()
        }
    }

    @Composable
    fun renderFeature() {
        // Panels are chosen by comparing the tab's `name` string with each feature's
        // `featureName`. A name that matches none of them renders nothing in the 200-unit area.
        val textContainer = model.styleFeature.collectState().value.name

        when {
                textContainer == TextFeatureTypes.TEXT_STYLE.featureName -> {
                    // A new panel object is built on each recomposition of this branch. Only this
                    // branch also receives `editorState`; every branch gets `model` and forwards
                    // changes to `onTextModelChanged`.
                    val fontPickerSheet = FontPickerPanel()
                    fontPickerSheet.SetupPanel(
                        fontViewModel = editorState,
                        textContainerUtils = model,
                        onChangedCallback = {
                            onTextModelChanged()
                        }
                    )
                }

                textContainer == TextFeatureTypes.TEXT_COLOR.featureName -> {
                    val textContainerPanel = TextContainerPanel2()
                    textContainerPanel.bind(
                        textContainerUtils = model,
                        onChangedCallback = {
                            onTextModelChanged()
                        }
                    )
                }

                textContainer == TextFeatureTypes.TEXT_BORDER.featureName -> {
                    val textContainerPanel = TextStyleControls()
                    textContainerPanel.bind(
                        textContainerUtils = model,
                        onChangedCallback = {
                            onTextModelChanged()
                        }
                    )
                }

                textContainer == TextFeatureTypes.TEXT_FORMAT.featureName -> {
                    val textEditPanel = TextEditPanel()
                    textEditPanel.bind(
                        textContainerUtils = model,
                        onChangedCallback = {
                            onTextModelChanged()
                        }
                    )
                }

                textContainer == TextFeatureTypes.TEXT_SHADOW.featureName -> {
                    val textContainerPanel = TextAdjustPanel()
                    textContainerPanel.setTextContainer(
                        textContainerUtils = model,
                        onChangedCallback = {
                            onTextModelChanged()
                        }
                    )

                }

                textContainer == TextFeatureTypes.TEXT_LABEL.featureName -> {
                    val textContainerPanel = TextContainerPanel()
                    textContainerPanel.Bind(
                        textContainerUtils = model,
                        onChangedCallback = {
                            onTextModelChanged()
                        }
                    )
                }
            }
        }

    @Composable
    fun renderEditPanel() {
        // Stacks, from top to bottom, the cancel and done row, the active feature panel, then a
        // divider and the tab row.
        Column {
            renderActionButtons()
            Column(
                modifier = Modifier.height(scaledDp(200f)).background(AppSettings.strings.surface),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                renderFeature()
            }
            Column(
                modifier = Modifier.background(AppSettings.strings.surface)
            ) {
                editor.Divider()
                renderTextContent()
            }
        }
    }

    @Composable
    fun renderTextInput(
        width : Dp = scaledDp(285f),
        height : Dp = scaledDp(40f),
        focusRequester : FocusRequester? = null,
        paddingStart : PaddingValues = PaddingValues(horizontal = scaledDp(4f), vertical = scaledDp(6f)),
        paddingEnd : PaddingValues = PaddingValues(horizontal = scaledDp(8f), vertical = scaledDp(4f))
    ) {
        val reloadText = editorState.isTextLoading.collectState()
        // `remember` has no key, so this value is set once when the field enters composition.
        // Later changes to the holder reach the field only through the reload flag. The cursor is
        // placed at the end, so "Hello" starts with `TextRange(5)`.
        val remember = remember {
            mutableStateOf(
                TextFieldValue(
                    editorStateHolder.value.textUIModel.text.value,
                    TextRange(editorStateHolder.value.textUIModel.text.value.length)
                )
            )
        }
        // Replace the field's content when the text was reloaded from outside.
        if (reloadText.value) {
            // Replaces the field content during composition, then clears the flag. Clearing it
            // triggers one more recomposition, in which this branch is skipped.
            remember.value = TextFieldValue(
                editorStateHolder.value.textUIModel.text.value,
                TextRange(editorStateHolder.value.textUIModel.text.value.length)
            )
            editorState.isTextLoading.value = false
        }
        // User edits go into the selected text's model, then onTextModelChanged reports them.
        val forText = remember.value
        // Local state is updated before the model, so the field shows the keystroke even if the
        // host reacts to `onTextModelChanged` slowly. `paddingEnd` becomes outer modifier padding
        // while `paddingStart` becomes the field's content padding.
        editor.TextField(
            value = forText,
            onValueChange = { newValue ->
                remember.value = newValue
                editorStateHolder.value.textUIModel.text.value = newValue.text
                onTextModelChanged()
            },
            modifier = Modifier.width(width).height(height).padding(paddingEnd)
                .then(if (focusRequester != null) Modifier.focusRequester(focusRequester) else Modifier),
            onClick = {},
            placeholder = { renderInputField() },
            trailingIcon = { editor.IconButton(ComponentFactory2().primaryIcon(ButtonConstants.noneIcon), onClick = { onEmptyText() }) },
            contentPadding = paddingStart,
            )
    }

    @Composable
    fun renderInputArea() {
        val focusRequester = remember { FocusRequester() }
        // Keyed on `Unit`, so focus is requested once each time the input area enters composition,
        // not on every recomposition.
        LaunchedEffect(Unit) {
            focusRequester.requestFocus()
        }
        renderTextInput(focusRequester = focusRequester)
    }

    @Composable
    fun renderByButtonType() {
        // `TEXT_KEYBOARD` shows the input row and `TEXT_EDIT` the style editor. Any other value
        // leaves the sheet empty apart from the dismiss button.
        when (model.keyboardButton.collectState().value) {
                ButtonType.TEXT_KEYBOARD -> {
                    renderPanel()
                }
                ButtonType.TEXT_EDIT -> {
                    renderEditPanel()
                }
            else -> Unit
        }
    }

    @Composable
    fun renderActionButtons() {
        // The buttons come from `controller` with their `ButtonType`. The middle of the swipe row
        // shows the "Input Field" placeholder text, not the draft's text.
        val iconCancel =
            controller.createButton(ButtonConstants.cancel, ButtonType.CANCEL)
        val iconDone =
            controller.createButton(ButtonConstants.DONE, ButtonType.DONE)

        editor.SwipeRow(
            leading = iconCancel,
            leadingAction = { onTappedCancel() },
            content = { renderInputField() },
            trailing = iconDone,
            trailingAction = { onTappedDone() }
        )
    }
}
