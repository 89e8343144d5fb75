/*
 * Sends the user home through the host-supplied backToHomeScreen callback.
 */
package app.editor2

internal suspend fun ExportComponent.onClickHome() {
    backToHomeScreen()
}
