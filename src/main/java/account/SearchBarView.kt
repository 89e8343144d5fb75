/*
 * Draws an expandable search row holding a clear button and an auto-focused text field, and
 * debounces typed text into SearchBarState. expandedState, imageDrawer and callbacks are lateinit,
 * so they must be assigned before searchBarContent is composed. Each keystroke goes through
 * SearchTextListener to updateSearchText, which writes the shared text and restarts a 500 ms timer
 * that increments changeCount. Anything observing that counter therefore reacts once typing pauses
 * rather than on every character. Pressing the keyboard's search action runs SearchBarLambda with
 * kind 0, which clears focus.
 */
package account

import androidx.compose.foundation.clickable
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.input.ImeAction
import app.AppSettings
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import mediapicker.screen.MediaPickerScreen as EditorListener
import mediapicker.screen.MediaPickerScreen as ContentController
import app.spacing.GridSpacing
import app.editor.toolmenu.TextStyles as PickerTypography
import app.ui.buttons.ComposeButtons

class SearchBarView {
    /**
     * Read on every composition of searchBarContent, and reading it before assignment throws.
     */
    lateinit var expandedState: MutableState<Boolean>
    lateinit var pickerState: EditorListener
    lateinit var imageDrawer: ComposeButtons
    lateinit var callbacks: ContentController

    @Composable
    fun clearButton() {
        imageDrawer.DrawableImage(
            "ic_media_picker_cross.png",
            modifier = Modifier
                .padding(GridSpacing.space10.dp)
                .size(AppSettings.scaleDimension(16f))
                .clickable {
                    // Clearing goes to the controller and does not write SearchBarState here.
                    callbacks.onClear()
                },
            tint = AppSettings.strings.iconTint
        )
    }

    @Composable
    fun searchField() {
        // Remembered so the same requester stays attached to the field across recompositions.
        val fullRequester = remember { FocusRequester() }
        // Recomposes the field each time updateSearchText publishes new text to the flow.
        val searchText by SearchBarState.searchTextObserved.collectAsState()
        val focusManager = LocalFocusManager.current

        // Focus the field when it is first shown
        LaunchedEffect(Unit) {
            // Keyed on Unit, so focus is requested once per entry into composition, not on every
            // recomposition.
            fullRequester.requestFocus()
        }

        // Keyed on the SearchBarView instance, so one listener object is reused while the view
        // stays the same.
        val onTextChange = remember(this) { SearchTextListener() }
        // Kind 0 selects the focus-clearing branch, and the lambda is rebuilt only when the focus
        // manager changes.
        val searchAction = remember(focusManager) { SearchBarLambda(focusManager, 0) }

        // Every container and indicator color is transparent, so only the rounded background
        // modifier gives the field its look.
        TextField(
            value = searchText,
            onValueChange = onTextChange,
            modifier = Modifier
                .fillMaxWidth()
                .background(AppSettings.strings.fieldBackground, RoundedCornerShape(GridSpacing.space8.dp))
                .focusRequester(fullRequester),
            leadingIcon = { searchIconView() },
            placeholder = { searchHintText() },
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
            keyboardActions = KeyboardActions(
                onSearch = { searchAction(this) }
            ),
            singleLine = true,
            colors = TextFieldDefaults.colors(
                focusedTextColor = AppSettings.strings.content,
                focusedContainerColor = Color.Transparent,
                unfocusedContainerColor = Color.Transparent,
                disabledContainerColor = Color.Transparent,
                focusedIndicatorColor = Color.Transparent,
                unfocusedIndicatorColor = Color.Transparent
            )
        )
    }

    @Composable
    fun searchIconView() {
        imageDrawer.DrawableImage(
            "ic_media_picker_search.png",
            modifier = Modifier.size(AppSettings.scaleDimension(20f)),
            tint = AppSettings.strings.content,
        )
    }

    @Composable
    fun searchHintText() {
        imageDrawer.LabelText("Search", PickerTypography.hint, AppSettings.strings.content)
    }

    @Composable
    fun searchBarContent(pickerState: EditorListener) {
        this.pickerState = pickerState
        // When collapsed, pickerState is still stored above, but nothing is drawn.
        if (!expandedState.value) return
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = GridSpacing.space6.dp,
                    top = 0.dp,
                    end = GridSpacing.space16.dp,
                    bottom = GridSpacing.space12.dp
                ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The clear button comes first, so it sits left of the field in the Start-arranged
            // row.
            clearButton()
            searchField()
        }
    }

    companion object {
        @JvmStatic
        fun updateSearchText(newText: String) {
            SearchBarState.searchTextState.value = newText
            SearchBarState.searchText = newText

            // Restart the debounce: bump the change counter 500 ms after the last edit
            SearchBarState.searchJob?.cancel()
            SearchBarState.searchJob = null
            // Each edit gets a fresh IO scope, and cancelling the previous one drops its pending
            // increment; typing "abc" with gaps under 500 ms gives one increment, 500 ms after
            // "c".
            SearchBarState.searchJob = CoroutineScope(Dispatchers.IO).apply {
                launch {
                    delay(500)
                    SearchBarState.changeCount.value = SearchBarState.changeCount.value + 1
                }
            }
        }
    }
}
