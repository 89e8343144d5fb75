/*
 * Defines two function values that take an object, a Composer and an Int and draw one composable:
 * the action bar body, or a text panel's opacity slider.
 */
package app.mediapicker.ui

import androidx.compose.runtime.Composer
import app.editor.navigation.EditorAppNavigation
import app.editor.handlers.TextContainerPanel2
import app.editor.resources.TextContext
import app.device.AnalyticsLogger
import app.editor.model.DraftCardModel
import app.EditorState
import com.draranor.editor.data.ScreenViewType
import com.draranor.editor.data.enums.EditorFeatureViewType
import com.draranor.editor.data.enums.firebase.FirebaseCustomDefinition
import com.draranor.editor.data.enums.firebase.FirebaseEvents
import com.draranor.videoeditor_vidart.ui.export.QuickActions

/**
 * Ignores the incoming changed value and passes 0 to Body.
 */
internal val PickerLambda = { actionBar: ActionBar, composer: Composer, changed: Int -> actionBar.Body(composer, 0) }
/**
 * Builds the slider's label item from the opacity context and binds it to the toolbar model's
 * opacity value.
 */
internal val PickerLambda1 = { panel: TextContainerPanel2, composer: Composer, changed: Int ->
    panel.bar.ValueSlider(
        panel.toolbarModel.createTextItem(TextContext.opacity, "Opacity"),
        panel.toolbarModel.opacity,
        null,
        composer,
        0,
        4
    )
    Unit
}
