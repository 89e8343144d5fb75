package com.draranor.videoeditor_vidart.ui.export

import app.editor.toolmenu.ButtonConstants

/**
 * The export screen's quick actions, in the order they are shown: iconValue is the icon's drawable
 * id (as a string), textValue the label. The navigation's picker action handles each entry.
 */
enum class QuickActions(val iconValue: String, val textValue: String) {
    ASPECT_RATIO(ButtonConstants.freeRatioIcon, "Aspect ratio"),
    NEW_PROJECT(ButtonConstants.addIcon, "New project"),
    EXPORT_OPTIONS(ButtonConstants.settingsIcon, "Export options")
}
