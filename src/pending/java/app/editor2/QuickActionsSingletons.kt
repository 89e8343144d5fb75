/*
 * Keeps one composable lambda in an object property, so each caller gets the same instance instead
 * of building a new one. It draws a black veil at 20% alpha over the whole area, with a progress
 * indicator in the center.
 */
package app.editor2

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import dimens.appColors

object QuickActionsSingletons {
    // Dimmed full-screen overlay with a centered progress indicator.
    val contentLambda: @Composable () -> Unit = {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Black.copy(alpha = 0.2f)),
            contentAlignment = Alignment.Center
        ) {
            // The color comes from the app's loaderColor, and the stroke is a fixed 4.dp rather
            // than a scaled size.
            CircularProgressIndicator(color = appColors.loaderColor, strokeWidth = 4.dp)
        }
    }
}
