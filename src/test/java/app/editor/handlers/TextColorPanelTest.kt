package app.editor.handlers

import adjustment.TextDraftModel
import app.editor.ComposeTree.click
import app.editor.ComposeTree.idle
import app.editor.ComposeTree.until
import app.editor.ServedAssets
import app.editor.TextFromHome
import app.editor.actions.TextEditorState
import com.draranor.editor.data.enums.ColorSelectionType
import com.draranor.editor.data.enums.text.TextAlignmentType
import com.draranor.editor.data.enums.text.TextCaseType
import com.selvivan.video_merger.start.EditorFromHome
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * From home, a text's editor, its style tabs: a colour tapped on Color, Border, Shadow and Label, and
 * Format's right alignment and upper case, are the text's in the project the export gets.
 */
@RunWith(RobolectricTestRunner::class)
class TextColorPanelTest {
    @get:Rule
    val tmp = TemporaryFolder()
    @get:Rule
    val assets = ServedAssets()

    @Test
    fun eachStyleTabsChoiceIsTheTexts() {
        TextFromHome.closeKeyboard(TextFromHome.openText(tmp.root, "Hello"))
        // the Solid and Gradient tabs (Shadow's None after them), then the solid colours: each tab taps another
        // (a tab takes no tap for 250 ms after the last one it took)
        for ((tab, at) in listOf("Color" to 3, "Border" to 4, "Shadow" to 6, "Label" to 6)) {
            repeat(6) { idle() }
            click(tab)
            until { TextFromHome.panel("Solid").size > at }
            TextFromHome.tap(TextFromHome.panel("Solid")[at])
        }
        repeat(6) { idle() }
        click("Format")
        // its icons above the tab row: left, centre, right; bold, italic, underline; normal, capitalized, upper, lower case
        // (no node shows "\n": the taps from the first one up to the tab row)
        val icons = TextFromHome.panel("\n").takeLast(10)
        TextFromHome.tap(icons[2])
        TextFromHome.tap(icons[8])
        TextFromHome.done()

        val ui = EditorFromHome.export().overlayModels.filterIsInstance<TextDraftModel>().single().textUIModel
        val colors = TextEditorState().solidColors
        assertEquals(colors[1], ui.textColorUIModel.color.value)
        assertEquals(ColorSelectionType.ColorAsset, ui.textColorUIModel.textColorSelectionType.value)
        assertEquals(colors[2] to ColorSelectionType.ColorAsset, ui.borderUIModel.color.value to ui.borderUIModel.borderColorSelectionType.value)
        assertEquals(colors[3] to ColorSelectionType.ColorAsset, ui.shadowUIModel.shadowColor.value to ui.shadowUIModel.shadowColorSelectionType.value)
        assertEquals(colors[4] to ColorSelectionType.ColorAsset, ui.labelUIModel.color.value to ui.labelUIModel.labelColorSelectionType.value)
        assertEquals(TextAlignmentType.RIGHT to TextCaseType.UPPERCASE, ui.textAdjustmentModel.textAlignment.value to ui.textAdjustmentModel.textWithCase.value)
    }
}
