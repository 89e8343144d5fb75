package app.adjustment

import adjustment.AdjustmentDraftModel
import android.content.Context
import android.os.Looper
import app.storage.FileManager
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import app.compose.BrightnessPanel
import app.compose.OwnerCleanupAction
import app.hsl.HslViewModel
import com.draranor.editor.data.enums.AdjustmentCurveType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The adjust panel on a real draft: its tabs compose, edits mark it changed, HSL resets, curves cancel. */
@RunWith(RobolectricTestRunner::class)
class AdjustPanelTest {

    @Test
    fun panelEditsTheDraftAndCurveCancelRestoresIt() {
        // as the editor's activity opens FileManager's preferences
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        FileManager.sharedPreferences = activity.getSharedPreferences(FileManager.sharedPrefsName, Context.MODE_PRIVATE)
        val draft = AdjustmentDraftModel()
        draft.saturation.value = 0f // the saturation slider's default (the draft's own is 50)
        var closed = 0
        val panel = AdjustmentPanel(draft, { closed++ }, {}, {})
        activity.setContent { panel.renderContent() }
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(panel.adjustmentState.hasChanges.value)

        draft.brightness.value = 70f
        panel.adjustmentState.updateHasChanges()
        assertTrue(panel.adjustmentState.hasChanges.value)
        for (tab in listOf("HSL", "Curve")) {
            panel.adjustmentState.titleState.value = tab
            shadowOf(Looper.getMainLooper()).idle()
        }

        // HSL: an edited colour shows reset; reset clears every colour
        val hsl = HslViewModel(draft.hslModel)
        draft.hslModel.value.hsl[2].hue.value = 30f
        hsl.syncResetState()
        assertTrue(hsl.resetVisible.value)
        draft.hslModel.value.reset()
        hsl.syncResetState()
        assertFalse(hsl.resetVisible.value)

        // curves: an edited channel can be reset; cancel puts the model back as it was opened
        val curves = BrightnessPanel(draft.toneCurveModel, { closed++ }, {})
        draft.toneCurveModel.value.redCurvey = mutableListOf(0, 128, 200)
        curves.model.selectCurveType(AdjustmentCurveType.Red)
        curves.model.updateResetState()
        assertEquals(listOf(0, 128, 200), curves.model.yPoints.value)
        assertTrue(curves.model.canReset.value)
        OwnerCleanupAction(curves).invoke()
        assertEquals(listOf(0, 255), draft.toneCurveModel.value.redCurvey)
        assertEquals(1, closed)
    }
}
