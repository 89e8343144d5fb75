package app.editor

import adjustment.StickerDraftModel
import adjustment.TextDraftModel
import androidx.compose.ui.semantics.SemanticsActions
import app.editor.sticker.StickerFromHome
import app.editor.timeline.TimelineFeatureOnScreen
import com.selvivan.video_merger.start.EditorFromHome
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * From home, a text added with the tool row's Text and picked on the timeline: the text's tools
 * (after Text: Extract, Split, Effects, Text, Duplicate) act on it.
 */
class TextDuplicateTest : TimelineFeatureOnScreen() {
    @Test
    fun duplicateCopiesThePickedText() {
        val text = openWithText()
        tap(x((text.startTime + text.endTime) / 2), track)
        tapTool(5)
        until { loaded() }
        val texts = exportedTexts()
        assertEquals(listOf("Hello", "Hello"), texts.map { it.textUIModel.text.value })
        assertNotEquals(texts[0].uuid, texts[1].uuid)
    }
}

class TextSplitTest : TimelineFeatureOnScreen() {
    @Test
    fun splitCutsThePickedTextAtThePlayhead() {
        val text = openWithText()
        // a scrub by a second brings the text's middle under the playhead
        val y = unit(56f)
        touch(line(unit(300f), y, unit(300f) - (x(1_000_000) - x(0)), y))
        val at = editor.playheadPosition.value
        tap(x((text.startTime + text.endTime) / 2), track)
        tapTool(2)
        until { loaded() }
        val texts = exportedTexts().sortedBy { it.startTime }
        assertEquals(listOf(text.startTime to at, at + 1 to text.endTime), texts.map { it.startTime to it.endTime })
    }
}

/** From home, a served sticker added with the tool row's Sticker and picked on the timeline: its tools (after Sticker: Extract, Duplicate, Background, Text). */
class StickerFlipTest : TimelineFeatureOnScreen() {
    @Test
    fun backgroundFlipsThePickedSticker() {
        open(StickerFromHome::showTool)
        StickerFromHome.add()
        until { loaded() && marks().isNotEmpty() && timeline.state.featureTimelines.any { it is StickerDraftModel } }
        val sticker = timeline.state.featureTimelines.single { it is StickerDraftModel }
        tap(x((sticker.startTime + sticker.endTime) / 2), track)
        tapTool(3)
        until { loaded() }
        val flipped = EditorFromHome.export().overlayModels.filterIsInstance<StickerDraftModel>().single { it.filePath == "star.zip" }
        assertTrue(flipped.isFlipped.value)
    }
}

/** Taps the [index]th icon of the picked item's options row (the add tool, then past a separator the item's tools). */
private fun tapTool(index: Int) {
    fun icons() = ComposeTree.nodes().lastOrNull { SemanticsActions.ScrollToIndex in it.config }?.children?.filter { SemanticsActions.OnClick in it.config }
    ComposeTree.until { (icons()?.size ?: 0) > index }
    icons()!![index].config[SemanticsActions.OnClick].action!!.invoke()
    repeat(6) { ComposeTree.idle() }
}

private fun exportedTexts() = EditorFromHome.export().overlayModels.filterIsInstance<TextDraftModel>()
