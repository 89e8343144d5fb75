/*
 * Composes a piece of Compose UI on a fresh Robolectric activity and drives it through its view
 * and semantics trees. The constructor sets the content and drains the main looper, so the first
 * frame is laid out before any query. clickables and drag both reach the Compose root that root
 * finds under the decor view, and every dispatched touch event is followed by an idle so
 * recomposition keeps pace with the finger.
 */
package app.editor

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** An editor panel composed on an activity as the editor screen composes it, touched by finger. */
class PanelScreen(content: @Composable () -> Unit) {
    val activity: ComponentActivity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()

    init {
        activity.setContent { content() }
        idle()
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Depth-first over the view tree, returning the first view that is a Compose root; null when
     * none is attached.
     */
    private fun root(v: View = activity.window.decorView): ViewRootForTest? {
        if (v is ViewRootForTest) return v
        if (v is android.view.ViewGroup) for (i in 0 until v.childCount) root(v.getChildAt(i))?.let { return it }
        return null
    }

    /** Bounds of the clickable nodes (merged with their labels), in the order they are laid out. */
    fun clickables(): List<Pair<String, Rect>> {
        val out = ArrayList<Pair<String, Rect>>()
        fun walk(node: SemanticsNode) {
            if (SemanticsActions.OnClick in node.config) {
                // A node with several texts gets them joined with commas; a node without text gets
                // an empty label.
                val text = node.config.getOrElse(SemanticsProperties.Text) { emptyList() }.joinToString { it.text }
                out.add(text to node.boundsInRoot)
            }
            node.children.forEach { walk(it) }
        }
        walk(root()!!.semanticsOwner.rootSemanticsNode)
        return out
    }

    /**
     * A tap is a one-step drag to the same point: down, one move, then up.
     */
    fun tap(r: Rect) = drag(r.center.x, r.center.y, r.center.x, r.center.y, 1)

    fun drag(x0: Float, y0: Float, x1: Float, y1: Float, steps: Int = 10) {
        val view = root()!!.view
        val t0 = SystemClock.uptimeMillis()
        // Step s lies s/steps of the way along the line and 20 ms after the down; with 10 steps
        // from x 0 to 100, step 3 is at x 30, t0 + 60 ms.
        fun event(action: Int, step: Int) = MotionEvent.obtain(t0, t0 + step * 20L, action,
            x0 + (x1 - x0) * step / steps, y0 + (y1 - y0) * step / steps, 0)
        view.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 0)); idle()
        for (s in 1..steps) { view.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, s)); idle() }
        view.dispatchTouchEvent(event(MotionEvent.ACTION_UP, steps)); idle()
    }
}
