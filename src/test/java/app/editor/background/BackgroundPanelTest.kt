package app.editor.background

import android.os.Looper
import android.view.View
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.editor.EditorProject
import app.timeline.process.BackgroundProcessModel
import com.draranor.editor.data.enums.BackgroundType
import com.draranor.editor.data.enums.BlurType
import com.draranor.editor.data.enums.EditorFeatureViewType
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The background panel as the editor opens it: a colour, then a blurred frame, chosen for a clip become its background in the project. */
@RunWith(RobolectricTestRunner::class)
class BackgroundPanelTest {
    private val screen = Robolectric.buildActivity(ComponentActivity::class.java)
    private lateinit var activity: ComponentActivity

    // the panel leaves with its screen: its flow collector stops
    @After
    fun closeEditor() {
        screen.destroy()
        EditorProject.closeAll()
        // what they leave queued runs now: a later test's screen would never get it
        idle()
    }

    // the panel's state changes are applied and the next frames drawn, whatever earlier tests left behind
    private fun idle() {
        Snapshot.sendApplyNotifications()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
    }

    private fun root(v: View): ViewRootForTest? {
        if (v is ViewRootForTest) return v
        if (v is android.view.ViewGroup) for (i in 0 until v.childCount) root(v.getChildAt(i))?.let { return it }
        return null
    }

    private fun nodes(): List<SemanticsNode> {
        val out = ArrayList<SemanticsNode>()
        fun walk(n: SemanticsNode) { out.add(n); n.children.forEach { walk(it) } }
        walk(root(activity.window.decorView)!!.semanticsOwner.unmergedRootSemanticsNode)
        return out
    }

    private fun tap(node: SemanticsNode) {
        var n: SemanticsNode? = node
        while (n != null && SemanticsActions.OnClick !in n.config) n = n.parent
        n!!.config[SemanticsActions.OnClick].action!!.invoke()
        idle()
    }

    private fun tap(text: String) = tap(nodes().first { it.config.getOrNull(SemanticsProperties.Text)?.any { t -> t.text == text } == true })

    private fun tapClickable(index: Int) = tap(nodes().filter { SemanticsActions.OnClick in it.config }[index])

    private fun back() { activity.onBackPressedDispatcher.onBackPressed(); idle() }

    @Test
    fun colourAndBlurChosenInThePanelBecomeTheClipsBackground() {
        val editor = EditorProject.open()
        val repo = editor.fileModelRepository
        val clip = repo.state.fileConfigModels[1]
        val panel = BackgroundView({ editor.fileModelRepository.state.backgroundModels }, editor)
        activity = screen.setup().get()
        activity.setContent { panel.RenderTopPanel() }
        idle()
        // the clip is chosen on the timeline while the panel is open
        editor.selectCurrentElement(clip)
        idle()
        // the project's background of the clip the panel works on
        fun label() = panel.viewModel.currentProcess.getStyle().label
        fun background() = repo.state.backgroundModels.single { it.getStyle().label == label() } as BackgroundProcessModel
        fun saved() = repo.snapshots.last().backgroundModels.single { it.getStyle().label == label() } as BackgroundProcessModel

        // colour: the third preset, kept when the panel is left
        tap("Color")
        tapClickable(2)
        assertEquals(BackgroundType.BG_COLOR, background().type)
        assertEquals(0xFFEE3F10, background().color.value)
        back()
        assertEquals(EditorFeatureViewType.INTERMEDIATE_BACKGROUND, panel.viewModel.viewTypeSelector.value)
        assertEquals(0xFFEE3F10, saved().color.value)

        // blur is offered for the clip's own frame: the image panel's frame tile, then a blur type
        tap("Image")
        tapClickable(0)
        back()
        assertEquals(BackgroundType.BG_FRAME, saved().type)
        tap("Blur")
        tap("SurfaceBlur")
        assertEquals(BlurType.SurfaceBlur, background().blur.type)
        back()
        assertEquals(BlurType.SurfaceBlur, saved().blur.type)

        // another type, then cancel: the saved background comes back
        tap("Blur")
        tap("GaussianBlur")
        assertEquals(BlurType.GaussianBlur, background().blur.type)
        tapClickable(0)
        assertEquals(BlurType.SurfaceBlur, background().blur.type)
        assertEquals(BackgroundType.BG_FRAME, background().type)
    }

    @Test
    fun aColourIsKeptWhenAnotherClipIsPickedBeforeLeaving() {
        val editor = EditorProject.open()
        val repo = editor.fileModelRepository
        val (first, second) = repo.state.fileConfigModels
        val panel = BackgroundView({ editor.fileModelRepository.state.backgroundModels }, editor)
        activity = screen.setup().get()
        activity.setContent { panel.RenderTopPanel() }
        idle()
        editor.selectCurrentElement(first)
        idle()
        tap("Color")
        tapClickable(2)
        // the timeline picks the other clip while the colour panel is open, then the panel is left
        editor.selectCurrentElement(second)
        idle()
        back()
        val saved = repo.snapshots.last().backgroundModels.firstOrNull { it.getStyle().label == first.getLabel2() } as BackgroundProcessModel?
        assertEquals(0xFFEE3F10, saved?.color?.value)
    }
}
