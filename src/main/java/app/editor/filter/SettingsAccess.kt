package app.editor.filter

/** Where the filter picker reads its list: the asset file the app ships. */
object SettingsAccess {
    const val inputFileName = "filters.json"
}
