/*
 * Callbacks a view raises for cancel, search, clear, start, and progress with a Float value.
 */
package ui.listener

interface ViewListener {
    fun onCancel()
    fun onSearch()
    fun onClear()
    fun onProgress(value: Float)
    fun onStart()
}
