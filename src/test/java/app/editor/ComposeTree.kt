package app.editor

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.tooling.CompositionData
import androidx.compose.runtime.tooling.CompositionGroup
import androidx.compose.ui.platform.AndroidUiDispatcher
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import kotlin.coroutines.ContinuationInterceptor

/** What the screens show, read from the semantics of every compose root in every window, and taps on it. */
object ComposeTree {
    /**
     * Compose's main-thread dispatchers outlive the test that made them: a dispatch they had posted
     * went with that test's looper and left them waiting for it, so they may post again.
     */
    fun releaseDispatchers() {
        for (context in listOf(AndroidUiDispatcher.Main, AndroidUiDispatcher.CurrentThread))
            for (flag in listOf("scheduledTrampolineDispatch", "scheduledFrameDispatch"))
                AndroidUiDispatcher::class.java.getDeclaredField(flag).apply { isAccessible = true }
                    .setBoolean(context[ContinuationInterceptor], false)
    }

    // frames (composition, layout) come on the clock
    fun idle() { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); layout() }

    /**
     * The host's windows have no valid surface, so no view is ever drawn, and a change that Compose
     * lays out on the next draw (one that leaves the root's size alone) would wait for ever: lay out
     * every root as that draw would.
     */
    fun layout() = roots().forEach { it.measureAndLayoutForTest() }

    /** What the composition of [root] (by default: every root) remembers, from its slot table. */
    fun remembered(vararg root: ViewRootForTest): List<Any?> = (root.toList().ifEmpty { roots() }).flatMap { r ->
        val wrapped = r.view.getTag(androidx.compose.ui.R.id.wrapped_composition_tag) ?: return@flatMap emptyList()
        val original = wrapped.javaClass.getDeclaredField("original").apply { isAccessible = true }.get(wrapped)
        val table = original.javaClass.getDeclaredField("slotTable").apply { isAccessible = true }.get(original) as CompositionData
        val out = ArrayList<Any?>()
        fun walk(groups: Iterable<CompositionGroup>): Unit = groups.forEach { g -> out.addAll(g.data); walk(g.compositionGroups) }
        walk(table.compositionGroups)
        out
    }

    private fun roots(): List<ViewRootForTest> {
        fun find(v: View): List<ViewRootForTest> = (v as? ViewRootForTest)?.let { listOf(it) }
            ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { find(g.getChildAt(it)) } } ?: emptyList()
        val global = Class.forName("android.view.WindowManagerGlobal")
        val views = global.getDeclaredField("mViews").apply { isAccessible = true }
            .get(global.getMethod("getInstance").invoke(null)) as List<*>
        return views.filterIsInstance<View>().flatMap { find(it) }
    }

    /** Frames on the clock until done (30 s of real time at most); a bounded step each time, as a focused field blinks for ever. */
    fun until(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 30000
        while (!done()) {
            if (System.currentTimeMillis() > end) throw AssertionError("timed out")
            idle()
            Thread.sleep(20)
        }
    }

    /** The semantics of every compose root in every window (the activity's, sheets, dialogs). */
    fun nodes(): List<SemanticsNode> {
        val out = mutableListOf<SemanticsNode>()
        fun walk(n: SemanticsNode) { out.add(n); n.children.forEach { walk(it) } }
        roots().forEach { walk(it.semanticsOwner.unmergedRootSemanticsNode) }
        return out
    }

    fun texts() = nodes().flatMap { n -> n.config.getOrElse(SemanticsProperties.Text) { emptyList() }.map { it.text } }

    /**
     * A row that scrolls (the editor's tool rows) composes only what is in sight: each step moves
     * every such row on by half its width, and back to its start from its end.
     */
    private fun scrollRows() = nodes().filter { SemanticsProperties.HorizontalScrollAxisRange in it.config && SemanticsActions.ScrollBy in it.config }.forEach { n ->
        val range = n.config[SemanticsProperties.HorizontalScrollAxisRange]
        if (range.value() < range.maxValue()) n.config[SemanticsActions.ScrollBy].action!!.invoke(n.size.width / 2f, 0f)
        else n.config.getOrElseNullable(SemanticsActions.ScrollToIndex) { null }?.action?.invoke(0)
    }

    /** Taps the tool row's [tool] again until [shows] (the row takes no tap while the project goes to the engine, which it may do twice after loading, and for 250 ms after a tap). */
    fun open(tool: String, shows: () -> Boolean) = until { shows() || false.also { click(tool); repeat(6) { idle() } } }

    fun waitFor(text: String) = try {
        until { texts().any { it.startsWith(text) } || scrollRows().let { false } }
    } catch (e: AssertionError) {
        throw AssertionError("no $text in ${texts()}")
    }

    /** Taps the first node showing [text], once it (or a node around it) takes taps. */
    fun click(text: String) {
        waitFor(text)
        fun target(): SemanticsNode? {
            var n: SemanticsNode? = nodes().first { it.config.getOrElse(SemanticsProperties.Text) { emptyList() }.any { t -> t.text.startsWith(text) } }
            while (n != null && SemanticsActions.OnClick !in n.config) n = n.parent
            return n
        }
        until { target() != null }
        target()!!.config[SemanticsActions.OnClick].action!!.invoke()
        idle()
    }
}
