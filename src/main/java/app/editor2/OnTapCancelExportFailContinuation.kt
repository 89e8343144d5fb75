/*
 * Called on back from a failed export, and goes straight home.
 */
package app.editor2

internal suspend fun ExportComponent.onTapCancelExportFail() {
    backToHomeScreen()
}
