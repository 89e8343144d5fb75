package app.editor.timeline

import adjustment.TextDraftModel
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.text.AnnotatedString
import app.editor.ComposeTree
import app.editor.ServedAssets
import app.editor.TextFromHome
import com.draranor.editor.data.enums.EditorFeatureViewType
import com.selvivan.video_merger.start.EditorFromHome
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test

/** The feature tracks, on a text added as the program adds one: the tool row's Text, a typed text, Done. */
abstract class TimelineFeatureOnScreen : TimelineOnScreen() {
    @get:Rule
    val served = ServedAssets()

    protected fun openWithText(): app.timeline.TimelineItem {
        open()
        TextFromHome.type("Hello")
        ComposeTree.click("Done")
        until { loaded() && marks().isNotEmpty() && timeline.state.featureTimelines.any { it is TextDraftModel } }
        return timeline.state.featureTimelines.single()
    }

    /** Where time [t] stands on the tracks (the playhead stands at the start padding). */
    protected fun x(t: Long) = timeline.state.run { startPadding + timeToPixels(t - currentPlayerTime.value, pixelsPerUnit.value) }

    /** The middle of the first feature track (the tracks start 76 units down the gesture area). */
    protected val track get() = unit(92f)

    protected fun exported() = EditorFromHome.export().overlayModels.filterIsInstance<TextDraftModel>().single()
}

class TimelineFeatureSelectTest : TimelineFeatureOnScreen() {
    @Test
    fun aTapOnATextItemSelectsIt() {
        val text = openWithText()
        tap(x((text.startTime + text.endTime) / 2), track)
        assertEquals(text.label2, timeline.state.selectedFeature.value.label2)
        assertEquals(text.startTime to text.endTime, timeline.state.selectedTimeStamp.value)
    }
}

class TimelineFeatureAudioTapTest : TimelineOnScreen() {
    @Test
    fun aTapOnTheAudioItemSwitchesToTheAudioView() {
        open()
        until { timeline.state.featureTimelines.isNotEmpty() }
        // the audio item spans the whole project on the first track
        tap(timeline.state.startPadding + unit(20f), unit(92f))
        assertEquals(EditorFeatureViewType.AUDIO, editor.editorFeatureViewTypeState.value)
    }
}

class TimelineFeatureTrimTest : TimelineFeatureOnScreen() {
    @Test
    fun theLeftHandleTrimsTheSelectedTextDownToItsMinimum() {
        val text = openWithText()
        val end = text.endTime
        tap(x((text.startTime + end) / 2), track)
        until { loaded() && marks().isNotEmpty() && timeline.state.leftHandleBounds.first.x > 0f }
        val (a, b) = timeline.state.leftHandleBounds
        // held near the right edge, the handle goes on moving (every 50 ms) until the text is one second long
        val to = root().view.width - unit(20f)
        touch(line((a.x + b.x) / 2, track, to, track) + List(30) { to to track })
        val trimmed = exported()
        assertEquals(end - 1_000_000L to end, trimmed.startTime to trimmed.endTime)
    }
}

class TimelineFeatureMoveTest : TimelineFeatureOnScreen() {
    @Test
    fun longPressAndDragMovesTheTextOneSecondLater() {
        val text = openWithText()
        val (start, end) = text.startTime to text.endTime
        val x = x(start + 500_000)
        touch(line(x, track, x + x(1_000_000) - x(0), track), hold = 1000L)
        until { loaded() }
        val moved = exported()
        assertEquals((start + 1_000_000).toDouble(), moved.startTime.toDouble(), 100_000.0)
        assertEquals(end - start, moved.endTime - moved.startTime)
    }
}

class TimelineFeatureMoveOverlapTest : TimelineFeatureOnScreen() {
    @Test
    fun aTextDroppedPartlyOverAnotherOnItsTrackStaysPut() {
        val first = openWithText()
        // a second text, from the picked text's add tool, at the same time goes to the next track
        tap(x((first.startTime + first.endTime) / 2), track)
        fun add() = ComposeTree.nodes().lastOrNull { SemanticsActions.ScrollToIndex in it.config }?.children?.firstOrNull { SemanticsActions.OnClick in it.config }
        until { ComposeTree.nodes().any { SemanticsActions.SetText in it.config } || false.also { add()?.config?.get(SemanticsActions.OnClick)?.action?.invoke(); repeat(6) { idle() } } }
        ComposeTree.nodes().first { SemanticsActions.SetText in it.config }.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("World"))
        idle()
        ComposeTree.click("Done")
        until { loaded() && marks().isNotEmpty() && timeline.state.featureTimelines.size == 2 }
        val second = timeline.state.featureTimelines.single { it.label2 != first.label2 }
        assertEquals(first.trackIndex + 1, second.trackIndex)
        val (row, start, end) = Triple(second.trackIndex, second.startTime, second.endTime)
        // picked up on its track, dropped a second later on the first text's track, where it would
        // overlap the first text
        val x = x(start + 500_000)
        touch(line(x, track + unit(36f), x + x(1_000_000) - x(0), track), hold = 1000L)
        until { loaded() }
        val moved = EditorFromHome.export().overlayModels.filterIsInstance<TextDraftModel>().single { it.uuid == second.label2 }
        assertEquals(row, moved.rowIndex)
        assertEquals(start to end, moved.startTime to moved.endTime)
    }
}
