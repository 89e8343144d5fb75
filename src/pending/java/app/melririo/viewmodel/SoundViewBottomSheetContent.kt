/*
 * Bottom-sheet body that builds one top-bar action from the sheet state, view model and coroutine
 * scope, then passes it to the view model's topBar.
 */
package app.melririo.viewmodel

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import kotlinx.coroutines.CoroutineScope

@OptIn(ExperimentalMaterial3Api::class)
internal class SoundViewBottomSheetContent(
    private val sheetController: SheetState,
    private val viewModel: SoundAudioSheetView,
    private val sheetData: CoroutineScope
) {
    @Composable
    fun ColumnScope.Content() {

        // Keyed on all three inputs, so recomposition reuses the same action until one of them
        // changes.
        val topBarAction = remember(sheetData, sheetController, viewModel) {
            SheetTopBarAction(sheetController, viewModel, sheetData)
        }
        viewModel.topBar(topBarAction)

    }
}
