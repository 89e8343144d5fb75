package app.ratioview

import androidx.compose.runtime.Composable
import app.AppSettings
import app.ui.master.ComponentFactory2
import app.ui.master.EditorComponents

// The ratio picker's title, between its cancel and confirm buttons.
@Composable
fun RatioTitle() {
    EditorComponents().TextItem(ComponentFactory2().headerText(AppSettings.languageStrings.ratio))
}
