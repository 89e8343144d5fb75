package app.editor.handlers

import android.content.Context
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import app.editor.actions.TextEditorState
import app.storage.FileManager
import com.draranor.editor.data.enums.ColorSelectionType
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The text editor's Color tab as TextEditorView binds it: a tapped colour becomes the text's colour. */
@RunWith(RobolectricTestRunner::class)
class TextColorPanelTest {

    @Test
    fun aTappedColourIsTheTextsColour() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        // as the editor's activity opens FileManager's preferences
        FileManager.sharedPreferences = activity.getSharedPreferences(FileManager.sharedPrefsName, Context.MODE_PRIVATE)
        val state = TextEditorState()
        var changes = 0
        activity.setContent { TextContainerPanel2().bind(state) { changes++ } }
        shadowOf(Looper.getMainLooper()).idle()

        // the clickable cells: the Solid and Gradient tabs, then the solid colours
        val cells = ArrayList<SemanticsNode>()
        fun walk(node: SemanticsNode) {
            if (SemanticsActions.OnClick in node.config) cells.add(node)
            node.children.forEach { walk(it) }
        }
        walk(root(activity.window.decorView)!!.semanticsOwner.unmergedRootSemanticsNode)
        cells[3].config[SemanticsActions.OnClick].action!!.invoke()
        shadowOf(Looper.getMainLooper()).idle()

        val textColor = state.stateHolder.value.textColorUIModel
        assertEquals(state.solidColors[1], textColor.color.value)
        assertEquals(ColorSelectionType.ColorAsset, textColor.textColorSelectionType.value)
        assertEquals(1, changes)
    }

    private fun root(v: View): ViewRootForTest? {
        if (v is ViewRootForTest) return v
        if (v is ViewGroup) for (i in 0 until v.childCount) root(v.getChildAt(i))?.let { return it }
        return null
    }
}
