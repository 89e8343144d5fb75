package app.animation

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.editor.EditorProject
import app.timeline.process.VolumeProcessModel
import com.draranor.editor.data.enums.EditorFeatureViewType
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The clip volume panel on a real project: its slider and mute button set the clip's entry in the project's volume list. */
@RunWith(RobolectricTestRunner::class)
class VolumePanelTest {

    @After
    fun closeEditor() = EditorProject.closeAll()

    private fun root(v: View): ViewRootForTest? =
        v as? ViewRootForTest ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { root(g.getChildAt(it)) } }

    private fun nodes(activity: ComponentActivity): List<SemanticsNode> {
        val out = ArrayList<SemanticsNode>()
        fun walk(node: SemanticsNode) { out.add(node); node.children.forEach(::walk) }
        walk(root(activity.window.decorView)!!.semanticsOwner.unmergedRootSemanticsNode)
        return out
    }

    private fun texts(node: SemanticsNode): List<String> =
        (node.config.getOrNull(SemanticsProperties.Text)?.map { it.text } ?: emptyList()) + node.children.flatMap(::texts)

    @Test
    fun sliderAndMuteSetTheClipVolumeAndApplyGoesBackToTheClip() {
        val vm = EditorProject.open()
        val volumes = vm.fileModelRepository.state.volumeList
        // the first clip is chosen on the timeline, then the router opens the panel on it
        vm.selectCurrentElement(vm.getFileConfigs().first())
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent {
            VolumeControlPanel(vm, volumes, vm.playheadPosition, vm.isPlayingState, vm.selectedFileState.value).RenderBottomBar()
        }
        shadowOf(Looper.getMainLooper()).idle()
        val clip = vm.getFileConfigs().first().fileId()
        fun volumeOf(id: String) = volumes.filterIsInstance<VolumeProcessModel>().singleOrNull { it.scopeModel.fileId == id }!!.volume

        // the volume slider (0..200, at the clip's 100) is dragged to 50
        val slider = nodes(activity).single {
            SemanticsActions.SetProgress in it.config && it.config[SemanticsProperties.ProgressBarRangeInfo].current == 100f
        }
        slider.config[SemanticsActions.SetProgress].action!!.invoke(50f)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(50f, volumeOf(clip))

        // mute sets the clip's volume to 0
        val clickables = nodes(activity).filter { SemanticsActions.OnClick in it.config }
        val mute = clickables.indexOfFirst { "Mute" in texts(it) }
        clickables[mute].config[SemanticsActions.OnClick].action!!.invoke()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0f, volumeOf(clip))

        // apply (the toolbar's button before the mute row) goes back to the clip's tools
        clickables[mute - 1].config[SemanticsActions.OnClick].action!!.invoke()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(EditorFeatureViewType.INTERMEDIATE_EDIT, vm.editorFeatureViewTypeState.value)
        assertEquals(0f, volumeOf(clip))
    }
}
