/*
 * Draws a panel for choosing a text style and a font for the editor. SetupPanel stores the view
 * model, the editor state and a change callback in lateinit fields, then draws an error dialog, a
 * row of style tabs and a three-column grid of fonts. Each item is marked selected by comparing
 * its id with the current model in the editor state holder. A tap goes through the view model
 * first, and only its callback applies the model to the editor state and calls onChangedCallback.
 * SetupPanel must run before the other Render methods, because they read the lateinit fields.
 */
package app.ui.font

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import app.state.observeAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import app.AppSettings
import app.editor.actions.TextEditorState
import app.editor.actions.TextToolbarModel
import app.editor.actions.TextViewModel
import app.editor.model.TextAttributeModel
import app.editor.text.FontModel
import app.editor.toolmenu.ButtonConstants
import app.editor.toolmenu.TextStyles
import app.editor.toolmenu.SpacerModifiers.spacerModifier
import app.factories.StyleTextModel
import app.editor.model.EditorState
import app.ui.dialog.ErrorDialog
import app.ui.master.EditorComponents
import app.ui.master.ModifierFactory
import app.ui.master.ComponentFactory2
import app.ui.widget.StatusWidgets
import com.draranor.editor.data.enums.IconSizeType
import com.draranor.editor.data.enums.SpacerType

class FontPickerPanel {

    /**
     * The lateinit fields are assigned only in SetupPanel, so calling any Render method without it
     * first throws UninitializedPropertyAccessException.
     */
    lateinit var fontViewModel: TextViewModel
    lateinit var textContainerUtils: TextEditorState
    val iconButton = EditorComponents()
    val fontPreviewText = StatusWidgets()
    val fontRepository = TextToolbarModel()
    val selectionModifiers = ModifierFactory()
    /**
     * Called after a style reset, a style apply or a font apply has changed the editor state.
     */
    lateinit var onChangedCallback: () -> Unit

    @Composable
    fun SetupPanel(
        fontViewModel: TextViewModel,
        textContainerUtils: TextEditorState,
        onChangedCallback: () -> Unit,
    ) {
        // These fields are reassigned on every recomposition of SetupPanel, so the lambdas built
        // below use the latest arguments.
        this.fontViewModel = fontViewModel
        this.textContainerUtils = textContainerUtils
        this.onChangedCallback = onChangedCallback
        RenderContent()
    }

    @Composable
    fun RenderContent() {
        // The dialog is drawn alongside the Column rather than inside it, so tabs and grid stay
        // composed while an error is shown.
        RenderLoader()
        Column(Modifier.fillMaxWidth()) {
            RenderTabs()
            RenderSlider()
        }
    }

    @Composable
    fun RenderLoader() {
        // collectAsState keeps this check tied to the current errorVisible value; when it is true,
        // retry calls retry() and dismissing calls hideError().
        if (fontViewModel.errorVisible.collectAsState().value) {
            ErrorDialog(AppSettings.strings).showRetryDialog(
                { fontViewModel.retry() },
                { fontViewModel.hideError() }
            )
        }
    }

    @Composable
    fun RenderTabs() {
        // Both the none button and every tab compare against this id, so exactly which entry is
        // highlighted follows from one value: with id 3, the tab whose id is 3 is highlighted and
        // the none button is not.
        val fontCategory = textContainerUtils.stateHolder.value.styleTextModel.observeAsState()
        Row(
            modifier = Modifier.fillMaxWidth()
                .then(spacerModifier(SpacerType.SPACER_LEV_2, SpacerType.SPACER_LEV_2))
        ) {
            // an id of -1 means that no style is applied
            RenderButton(
                fontCategory.value.id == -1,
                { textContainerUtils.resetState(); onChangedCallback() }
            )
            // Only the styles scroll; the none button stays fixed at the start of the row.
            LazyRow(
                modifier = Modifier.fillMaxWidth()
                    .then(spacerModifier(SpacerType.SPACER_LEV_0, SpacerType.SPACER_LEV_2)),
                horizontalArrangement = Arrangement.spacedBy(AppSettings.getSpacerSize(SpacerType.SPACER_LEV_2)),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // A tap does not apply the style at once: downloadStyle receives the item, and the
                // editor state changes only when its callback runs.
                items(fontViewModel.styleList) { item ->
                    RenderItem(fontCategory.value.id, item) {
                        fontViewModel.downloadStyle(
                            styleTextModel = item,
                            callback = { textContainerUtils.applyTextModel(item); onChangedCallback() }
                        )
                    }
                }
            }
        }
    }

    /**
     * The isSelected argument controls the highlight modifier; the icon and label are the same in
     * both states.
     */
    @Composable
    fun RenderButton(isSelected: Boolean, onTapped: () -> Unit) {
        val style = AppSettings.strings
        Box(
            selectionModifiers.optionalModifier(2, isSelected)
                .size(AppSettings.scaleDimension(40f)),
            contentAlignment = Alignment.Center
        ) {
            // The icon is created again on every recomposition of this button.
            val fontButtonIcon = ComponentFactory2().createIcon(
                ButtonConstants.noneIcon, color = style.iconColor,
                sizeType = IconSizeType.sm
            )
            iconButton.ToggleRow(
                model = EditorState(
                    icon = fontButtonIcon,
                    text = TextAttributeModel(
                        text = AppSettings.languageStrings.noStyleLabel,
                        textStyle = TextStyles.smallRegular,
                        textColor = style.textColor
                    )
                ),
                onClick = { onTapped() }
            )
        }
    }

    /**
     * index holds the currently selected style id, not a list position, and isSelected is true
     * only when it equals item.id.
     */
    @Composable
    fun RenderItem(
        index: Int,
        item: StyleTextModel,
        onTapped: () -> Unit,
    ) {
        val progress = item.progress.observeAsState()
        val loadingState = item.isSaved.observeAsState()
        val isSelected = index == item.id
        Box(
            selectionModifiers.optionalModifier(6, isSelected)
                .then(
                    Modifier.background(
                        color = AppSettings.strings.itemBackground,
                        shape = RoundedCornerShape(4.dp)
                    ).clip(RoundedCornerShape(4.dp))
                )
                .clickable { onTapped() }
                .size(AppSettings.scaleDimension(40f)),
            contentAlignment = Alignment.Center
        ) {
            fontPreviewText.showThumbnail(item.thumbnail, 4)
            // A progress above 0 shows the progress indicator centered over the thumbnail; at 0 or
            // below, the status icon from isSaved is shown instead.
            if (progress.value > 0f) {
                fontPreviewText.showProgress(progress.value, Modifier.align(Alignment.Center))
            } else {
                fontPreviewText.showStatusIcon(loadingState.value)
            }
        }
    }

    @Composable
    fun RenderSlider() {
        // Fonts are matched by fontModel.id, so two FontModel objects with the same id both count
        // as selected.
        val selectedFont = textContainerUtils.stateHolder.value.textFontModel.observeAsState()
        // Three fixed columns in a fixed height, so a long font list scrolls inside the grid while
        // the tab row stays put.
        LazyVerticalGrid(
            columns = GridCells.Fixed(3),
            modifier = Modifier.height(AppSettings.getSpacerSize(SpacerType.SPACER_LEV_46))
                .fillMaxWidth()
                .then(spacerModifier(SpacerType.SPACER_LEV_0, SpacerType.SPACER_LEV_2)),
            verticalArrangement = Arrangement.spacedBy(AppSettings.getSpacerSize(SpacerType.SPACER_LEV_2)),
            horizontalArrangement = Arrangement.spacedBy(AppSettings.getSpacerSize(SpacerType.SPACER_LEV_2)),
        ) {
            items(fontViewModel.fontList) { font ->
                RenderFontItem(
                    font = font,
                    isSelected = font.fontModel.id == selectedFont.value.fontModel.id
                )
            }
        }
    }

    /**
     * Draws one font cell, with its thumbnail tinted in the text color and the highlight taken
     * from isSelected. A tap is handled without a ripple effect and is passed to selectFont; the
     * font is applied to the editor state and onChangedCallback is called only from that callback.
     * If progress is above 0, a progress indicator is drawn over the thumbnail. Otherwise the
     * status icon shows isSaved, the same rule RenderItem uses for styles.
     */
    @Composable
    fun RenderFontItem(
        font: FontModel,
        isSelected: Boolean,
    ) {
        val progress = font.progress.observeAsState()
        val isDownloaded = font.isSaved.observeAsState()
        Box(
            Modifier.fillMaxWidth().height(AppSettings.scaleDimension(36f))
                .then(selectionModifiers.optionalModifier(6, isSelected))
                .then(
                    Modifier.background(
                        color = AppSettings.strings.itemBackground,
                        shape = RoundedCornerShape(4.dp)
                    ).clip(RoundedCornerShape(4.dp))
                )
                .then(
                    spacerModifier(SpacerType.SPACER_LEV_2, SpacerType.SPACER_LEV_2)
                )
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null
                ) {
                    fontViewModel.selectFont(font) { textContainerUtils.applyFontModel(font); onChangedCallback() }
                },
            contentAlignment = Alignment.Center
        ) {
            fontPreviewText.showThumbnail(font.fontModel.thumbnail, tint = AppSettings.strings.textColor)
            if (progress.value > 0f) {
                fontPreviewText.showProgress(progress.value, Modifier.align(Alignment.Center))
            } else {
                fontPreviewText.showStatusIcon(isDownloaded.value)
            }
        }
    }
}
