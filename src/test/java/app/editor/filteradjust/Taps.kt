package app.editor.filteradjust

import android.app.Activity
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import app.editor.ComposeTree
import kotlin.math.roundToInt

/** Taps on what the editor's panels show without a label: icon buttons, in reading order, and sliders. */
object Taps {
    /** The layout pass a drawn frame runs, on every compose root (lazy lists place their items in it). */
    fun layout() {
        val global = Class.forName("android.view.WindowManagerGlobal")
        val views = global.getDeclaredField("mViews").apply { isAccessible = true }
            .get(global.getMethod("getInstance").invoke(null)) as List<*>
        fun find(v: View): List<ViewRootForTest> = (v as? ViewRootForTest)?.let { listOf(it) }
            ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { find(g.getChildAt(it)) } } ?: emptyList()
        views.filterIsInstance<View>().flatMap { find(it) }.forEach { it.measureAndLayoutForTest() }
        ComposeTree.idle()
    }

    private fun labelled(n: SemanticsNode): Boolean = SemanticsProperties.Text in n.config || n.children.any { labelled(it) }

    /** The icon-only buttons on screen, row by row (top to bottom), each row left to right. */
    fun icons(): List<SemanticsNode> = layout().let { ComposeTree.nodes() }.filter { SemanticsActions.OnClick in it.config && !labelled(it) }
        .sortedWith(compareBy({ it.boundsInRoot.center.y.roundToInt() / 8 }, { it.boundsInRoot.left }))

    /** The icon buttons by row, top to bottom; the editor's top bar is the first row. */
    fun iconRows(): List<List<SemanticsNode>> = icons().groupBy { (it.boundsInRoot.center.y / 8).toInt() }.values.toList()

    fun tap(node: SemanticsNode) {
        node.config[SemanticsActions.OnClick].action!!.invoke()
        ComposeTree.idle()
    }

    fun sliders(): List<SemanticsNode> = layout().let { ComposeTree.nodes() }.filter { SemanticsActions.SetProgress in it.config }

    fun slide(node: SemanticsNode, value: Float) {
        node.config[SemanticsActions.SetProgress].action!!.invoke(value)
        ComposeTree.idle()
    }

    /** The editor has loaded its project: its Export takes taps. */
    fun loaded() = ComposeTree.until {
        layout()
        ComposeTree.nodes().any { n -> n.config.getOrElse(SemanticsProperties.Text) { emptyList() }.any { it.text == "Export" } &&
            n.parent?.config?.contains(SemanticsActions.OnClick) == true }
    }

    /** A finger on the activity's compose view from (x0, y) to (x1, y) in 10 moves, then up; a tap when x0 == x1. */
    fun swipe(activity: Activity, x0: Float, x1: Float, y: Float) {
        fun find(v: View): View? = (v as? ViewRootForTest)?.view
            ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        val view = find(activity.window.decorView)!!
        val t = SystemClock.uptimeMillis()
        val steps = if (x0 == x1) 0 else 10
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y, 0)); ComposeTree.idle()
        for (i in 1..steps) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20L, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / steps, y, 0)); ComposeTree.idle()
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + steps * 20L + 50, MotionEvent.ACTION_UP, x1, y, 0)); ComposeTree.idle()
    }

    /** What the screens show, for a failing test's message. */
    fun describe(): String = layout().let {
        ComposeTree.nodes().joinToString("\n") { n ->
            "${n.id}<${n.parent?.id} ${if (SemanticsActions.OnClick in n.config) "click " else ""}" +
                "${n.config.getOrElse(SemanticsProperties.Text) { emptyList() }.joinToString { it.text }} ${n.boundsInRoot}"
        }
    }
}
