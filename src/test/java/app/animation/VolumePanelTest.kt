package app.animation

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import app.bravevel.EditorTouch
import app.editor.ComposeTree
import app.editor.timeline.TimelineOnScreen
import app.timeline.process.VolumeProcessModel
import com.draranor.editor.data.enums.EditorFeatureViewType
import com.selvivan.video_merger.start.EditorFromHome
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** From home: a clip tapped on the timeline, its tools' Volume; the slider and mute set the clip's entry in the project's volume list. */
@RunWith(RobolectricTestRunner::class)
class VolumePanelTest : TimelineOnScreen() {
    private fun slider() = ComposeTree.nodes().singleOrNull {
        SemanticsActions.SetProgress in it.config && it.config[SemanticsProperties.ProgressBarRangeInfo].current == 100f
    }

    private fun texts(n: SemanticsNode): List<String> =
        n.config.getOrElse(SemanticsProperties.Text) { emptyList() }.map { it.text } + n.children.flatMap(::texts)

    @Test
    fun sliderAndMuteSetTheClipVolumeAndApplyGoesBackToTheClip() {
        open()
        val clip = timeline.state.fileConfigs[0].fileId()
        tap(timeline.state.startPadding + unit(20f), unit(56f))
        // the clip's tools come once the project is back from the engine
        until { loaded() && marks().isNotEmpty() }
        // the clip's tools (icons): split, delete, reverse, volume...; tapped again while the project goes to the engine
        until { slider() != null || false.also { EditorTouch.tapTool(3) } }
        val volumes = editor.fileModelRepository.state.volumeList
        fun volumeOf(id: String) = volumes.filterIsInstance<VolumeProcessModel>().single { it.scopeModel.fileId == id }.volume

        // the volume slider (0..200, at the clip's 100) is dragged to 50
        slider()!!.config[SemanticsActions.SetProgress].action!!.invoke(50f)
        idle()
        assertEquals(50f, volumeOf(clip))

        // the panel's mute (the timeline's own Mute comes before it) sets the clip's volume to 0
        val clickables = ComposeTree.nodes().filter { SemanticsActions.OnClick in it.config }
        val mute = clickables.indexOfLast { "Mute" in texts(it) }
        clickables[mute].config[SemanticsActions.OnClick].action!!.invoke()
        idle()
        assertEquals(0f, volumeOf(clip))

        // apply (the toolbar's button before the mute row) goes back to the clip's tools
        clickables[mute - 1].config[SemanticsActions.OnClick].action!!.invoke()
        until { editor.editorFeatureViewTypeState.value == EditorFeatureViewType.INTERMEDIATE_EDIT && loaded() }
        val exported = EditorFromHome.export().volumeList.filterIsInstance<VolumeProcessModel>()
        assertEquals(0f, exported.single { it.scopeModel.fileId == clip }.volume)
    }
}
