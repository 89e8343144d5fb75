/*
 * Sets the visibility flag to true at once; nothing here suspends.
 */
package app.ui.master

import androidx.compose.runtime.MutableState

suspend fun SlideInFromBottomFadeIn(visibleState: MutableState<Boolean>) {
    visibleState.value = true
}
