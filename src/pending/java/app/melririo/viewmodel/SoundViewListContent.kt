/*
 * Fills a lazy list with a header row only in local-audio mode, then one row per draft model.
 */
package app.melririo.viewmodel

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.ui.Modifier
import app.editor.model.SoundAudioDraftModel
import com.draranor.editor.data.enums.SoundViewLocalAudioType
import com.draranor.editor.data.enums.SoundViewMainScreenOptions

internal class SoundViewListContent(
    private val viewModel: SoundAudioSheetView,
    private val items: List<SoundAudioDraftModel>,
    private val mainScreenOption: SoundViewMainScreenOptions,
    private val audioType: SoundViewLocalAudioType
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        if (viewModel.viewModel.isLocalAudioSelected()) {
            scope.item {
                Column(
                    modifier = Modifier
                ) {
                    viewModel.mainOptionLabel(mainScreenOption)
                    viewModel.localTypeSelector(audioType)
                }

            }
        }
        // Rows are keyed by uuid, so duplicate uuids in items would make the lazy list throw;
        // contentType is the item itself.
        scope.items(
            items.size,
            key = { items[it].uuid },
            contentType = { items[it] }) {
            val item = items[it]
            //show loader while the library list is loading
            val isLoading =
                !viewModel.viewModel.isLocalAudioSelected() && viewModel.viewModel.isLibraryLoading.value
            if (isLoading) {
                SoundViewListLoader()
            } else {
                // The trailing lambda passes the clicked item to onDraftModelSelected.
                SoundFileItem(soundFileModel = item) {
                    viewModel.viewModel.onDraftModelSelected(item)
                }
            }

        }
    }
}
