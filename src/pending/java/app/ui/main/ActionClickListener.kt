/*
 * Handles the action button. Clicks are ignored while ClickGuard blocks them; when folderName
 * matches the recent-media string the picker's selection is cleared, otherwise the picker reloads
 * its items.
 */
package app.ui.main

import android.view.View
import app.ui.utils.ClickGuard

class ActionClickListener(
    private val fragment: ContentController,
) : View.OnClickListener {

    override fun onClick(view: View) {
        if (ClickGuard.isBlocked()) return
        if (fragment.viewModel.folderName.value == fragment.getString(
                com.android.puremusic.R.string.media_picker_recent
            )
        ) {
            fragment.mediaPicker?.clearSelection()
        } else {
            fragment.mediaPicker?.reloadItems()
        }

    }

}
