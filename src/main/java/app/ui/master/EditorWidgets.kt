package app.ui.master

import androidx.compose.runtime.Composable

/** Widgets the editor's panels put around the kit's components. */
class EditorWidgets {
    /** The line that heads a panel's button row. */
    @Composable
    fun Header() {
        EditorComponents().Divider()
    }
}
