/*
 * After a cancel, opens the latest draft, or home if none.
 */
package app.editor2

internal suspend fun ExportComponent.onExportCancel() {
    goBack()
}
