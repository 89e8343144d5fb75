/*
 * Adapts the picker screen to a bottom sheet's ColumnScope by rendering it inside Content.
 */
package app.mediapicker

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable

class BottomSheetContent(private val screen: MediaPickerScreenView) {
    @Composable
    fun ColumnScope.Content() {
        screen.renderScreen()
    }
}
