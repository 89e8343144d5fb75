/*
 * Drives the canvas ratio panel on a Robolectric activity and checks the project's canvas size
 * after each tap, cancel and confirm. A second test checks the exported canvas shape when no ratio
 * was ever picked. The first test finds items through the Compose semantics tree by their label
 * and reads width and height from the repository state. The second waits for loading and then
 * fires the export tool until the export callback delivers a config. `tap` reads `activity`, so it
 * only works after the activity's content has been set.
 */
package app.ratioview

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import app.editor.EditorProject
import app.editor.model.VisualConfigModel
import app.editor.toolmenu.ToolMenuItems
import app.editor.viewmodel.EditorActionListener
import app.ffmpeg.TestVideos
import com.draranor.editor.data.enums.LoadingState
import com.draranor.editor.data.enums.ViewInteractionState
import app.storage.MediaUtils
import com.draranor.editor.data.enums.EditorFeatureViewType
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The canvas ratio picker on a real project: a tapped ratio sizes the canvas, cancel puts it back, confirm keeps it. */
@RunWith(RobolectricTestRunner::class)
class RatioViewTest {

    /**
     * JUnit runs this after every test, whether it passed or failed.
     */
    @After
    fun closeEditor() = EditorProject.closeAll()

    /**
     * This is assigned in the first test before any `tap`. Reading it earlier throws, because it
     * is `lateinit`.
     */
    private lateinit var activity: ComponentActivity

    /**
     * Searches the view tree depth first: the view itself, then its children in index order. It
     * returns the first `ViewRootForTest` it finds, or null.
     */
    private fun root(v: View): ViewRootForTest? {
        if (v is ViewRootForTest) return v
        if (v is ViewGroup) for (i in 0 until v.childCount) root(v.getChildAt(i))?.let { return it }
        return null
    }

    // taps the ratio item labelled [label]; the picker ignores taps for 250 ms after one
    private fun tap(label: String) {
        // Matches a node that has a click action and whose Text is exactly one string equal to
        // `label`. Nodes without Text give null and never match, and the search returns the first
        // match in depth-first order.
        fun find(node: SemanticsNode): SemanticsNode? {
            val texts = if (SemanticsProperties.Text in node.config) node.config[SemanticsProperties.Text].map { it.text } else null
            if (SemanticsActions.OnClick in node.config && texts == listOf(label)) return node
            return node.children.firstNotNullOfOrNull { find(it) }
        }
        // The `!!` fails the test with a null pointer exception if there is no Compose root or no
        // item with that label.
        val item = find(root(activity.window.decorView)!!.semanticsOwner.rootSemanticsNode)!!
        // Calls the click action directly, so no coordinates or layout are needed.
        item.config[SemanticsActions.OnClick].action!!.invoke()
        // Advancing the main looper clock by 300 ms moves past the 250 ms guard, so the next `tap`
        // in the same test is accepted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
    }

    @Test
    fun pickedRatioSizesTheCanvas() {
        val vm = EditorProject.open()
        // A lambda rather than a value, so each assertion reads the repository's state at the
        // moment it is called.
        val config = { vm.fileModelRepository.state }
        val opening = config().canvasRatioModel
        // Captured before any tap, so the size after cancel can be compared with it.
        val canvas = config().canvasWidth to config().canvasHeight
        // as the editor's feature panel opens it: no ratio chosen yet shows the original
        val panel = RatioView({ vm.setRatio(it) }, vm, if (opening.id == -1) MediaUtils.secondarySlider else opening)
        activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent { panel.renderContent() }
        shadowOf(Looper.getMainLooper()).idle()

        tap("16:9")
        // The width stays 1080 and the height follows 16:9. The exact 606 is pinned, so a change
        // in rounding shows up here.
        assertEquals(1080 to 606, config().canvasWidth to config().canvasHeight)
        panel.state.onCancel()
        assertEquals(canvas, config().canvasWidth to config().canvasHeight)

        tap("1:1")
        assertEquals(202, config().canvasRatioModel.id)
        assertEquals(1080 to 1080, config().canvasWidth to config().canvasHeight)
        // Confirming returns the feature view to ALL and leaves the chosen ratio in the last
        // snapshot.
        panel.state.onConfirm()
        assertEquals(EditorFeatureViewType.ALL, vm.editorFeatureViewTypeState.value)
        assertEquals(202, vm.fileModelRepository.snapshots.last().canvasRatioModel.id)
    }

    @Test
    fun withoutAPickedRatioTheExportKeepsTheClipsShape() {
        var exported: VisualConfigModel? = null
        val vm = EditorProject.open { config, _ -> exported = config }
        TestVideos.idleUntil { vm.loadingStateFlow.value == LoadingState.success }
        vm.interactionState = ViewInteractionState.ACTIVE
        // (taken again while the project goes to the engine once more after loading: it takes no export then)
        TestVideos.idleUntil { exported != null || false.also { EditorActionListener(ToolMenuItems.exportTool(), vm)() } }
        // the clips are 320x240
        assertEquals(4 * exported!!.canvasHeight, 3 * exported!!.canvasWidth)
    }
}
