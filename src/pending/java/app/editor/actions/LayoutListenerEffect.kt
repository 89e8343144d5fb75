/*
 * Body of a Compose DisposableEffect. It registers a TextEditLayoutListener on the observer and
 * returns a LayoutListenerDisposable built from that same observer and listener; Compose calls its
 * dispose when the effect leaves composition.
 */
package app.editor.actions

import android.view.View
import android.view.ViewTreeObserver

import androidx.compose.runtime.DisposableEffectScope

import kotlin.jvm.internal.Ref

class LayoutListenerEffect(private val observer: ViewTreeObserver, private val view: View, private val wasVisible: Ref.BooleanRef, private val owner: TextEditorView) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        p1 as DisposableEffectScope
        val listener = TextEditLayoutListener(view, wasVisible, owner)
        observer.addOnGlobalLayoutListener(listener)
        return TextEditorView.LayoutListenerDisposable(observer, listener)
    }
}
