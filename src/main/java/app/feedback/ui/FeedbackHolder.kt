/*
 * Holds one ComponentFactory2, created together with the holder and exposed as store.
 */
package app.feedback.ui

import app.ui.master.ComponentFactory2

class FeedbackHolder {
    val store = ComponentFactory2()
}
