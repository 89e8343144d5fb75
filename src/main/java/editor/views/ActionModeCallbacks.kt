/*
 * Lets callers ask whether action mode is active and leave it.
 */
package editor.views

interface ActionModeCallbacks {
    fun isActionModeActive(): Boolean
    fun exitActionMode()
}
