package app.editor.handlers

import adjustment.TextDraftModel
import app.editor.ComposeTree.click
import app.editor.ComposeTree.until
import app.editor.ServedAssets
import app.editor.TextFromHome
import app.editor.actions.TextEditorState
import com.draranor.editor.data.enums.ColorSelectionType
import com.selvivan.video_merger.start.EditorFromHome
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** From home, a text's editor, its Color tab: a tapped colour is the text's colour in the project the export gets. */
@RunWith(RobolectricTestRunner::class)
class TextColorPanelTest {
    @get:Rule
    val tmp = TemporaryFolder()
    @get:Rule
    val assets = ServedAssets()

    @Test
    fun aTappedColourIsTheTextsColour() {
        TextFromHome.closeKeyboard(TextFromHome.openText(tmp.root, "Hello"))
        click("Color")
        // the Solid and Gradient tabs, then the solid colours
        until { TextFromHome.panel("Solid").size > 3 }
        TextFromHome.tap(TextFromHome.panel("Solid")[3])
        TextFromHome.done()

        val textColor = EditorFromHome.export().overlayModels.filterIsInstance<TextDraftModel>().single().textUIModel.textColorUIModel
        assertEquals(TextEditorState().solidColors[1], textColor.color.value)
        assertEquals(ColorSelectionType.ColorAsset, textColor.textColorSelectionType.value)
    }
}
