/*
 * Holds one reusable composable that covers its parent with a black layer at 20% alpha and centres
 * a progress spinner in the app's progress colour.
 */
package app.ui.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.AppSettings

/**
 * Because this is an object, every caller gets the same lambda instance, so it can be passed as a
 * composable slot without building a new one.
 */
object PlayerContentHolder {
    // Dimmed full-size overlay with a centred loading indicator
    val content: @Composable () -> Unit = {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Black.copy(alpha = 0.2f)),
            contentAlignment = Alignment.Center,
        ) {
            CircularProgressIndicator(
                color = AppSettings.strings.progressColor,
                strokeWidth = 4.dp,
            )
        }
    }
}
