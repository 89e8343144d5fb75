/*
 * Four callbacks for a menu: a d_2 content rectangle, plus create, prepare and destroy hooks on an
 * android.view.Menu.
 */
package editor.compose.bridge

import x0.d_2

interface MenuCallback {
    fun getContentRect(): d_2
    fun onCreateMenu(menu: android.view.Menu): Boolean
    fun onDestroyMenu()
    fun onPrepareMenu(menu: android.view.Menu): Boolean
}
