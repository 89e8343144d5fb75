package app.export.flow

import com.draranor.editor.app.activity.EditorAppActivity

/**
 * Holds a reference to the EditorAppActivity instance.
 */
internal class ExportActivityHolder(
    val activity: EditorAppActivity,
)
