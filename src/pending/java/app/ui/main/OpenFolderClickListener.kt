/*
 * Opens a folder by adding a MediaListFragment into the content's fragment container. The fragment
 * gets the folder path, the picker's current layout mode and media type, an initial delay, and
 * flags that hide the settings and file-browse sections. binding must be non-null and a
 * ContentBinding when clicked.
 */
package app.ui.main

import android.os.Bundle
import android.view.View
import app.mediapicker.mediaList.MediaListFragment
import databinding.ContentBinding
import mediapicker.model.FolderModel
import navigation.FragmentNavigator

class OpenFolderClickListener(
    private val fragment: ContentController,
    private val folder: FolderModel,
) : View.OnClickListener {
    override fun onClick(view: View) {
        val binding = fragment.binding!! as ContentBinding
        // Disabled before navigating so the folder button cannot start a second add; this listener
        // never re-enables it.
        binding.folderButton.isEnabled = false
        val container = binding.fragmentContainer
        val fragmentToAdd = MediaListFragment()
        fragmentToAdd.arguments = Bundle().apply {
            putLong("INIT_DELAY", 200L)
            putString("FOLDER_NAME", folder.path)
            // Layout mode and media type are stored as enum names, or as null when mediaPicker or
            // the value is missing.
            putString("LAYOUT_MODE", fragment.mediaPicker?.layoutMode?.name)
            putString("MEDIA_TYPE", fragment.mediaPicker?.mediaType?.name)
            putBoolean("CAN_SHOW_GOTO_SETTING_SECTION", false)
            putBoolean("CAN_SHOW_FILE_BROWSE_SECTION", false)
        }
        FragmentNavigator.addFragment(
            fragment,
            container,
            fragmentToAdd,
            "FOLDER_FRAGMENT_TAG",
            111 + 2 - 101
        )
    }

}
