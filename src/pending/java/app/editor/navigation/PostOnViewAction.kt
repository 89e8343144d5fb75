/*
 * Posts a PostOnViewRunnable to the view's message queue and returns the same view immediately.
 */
package app.editor.navigation

import android.content.Context
import android.view.View

class PostOnViewAction(private val view: View) : (Context) -> View {

    override operator fun invoke(context: Context): View {
        view.post(PostOnViewRunnable())
        return view
    }
}
