/*
 * Renders a composable chosen by an integer selector. Selector 0 emits nothing. Any other value
 * draws a full-screen translucent black overlay with an accent-coloured progress spinner in its
 * centre. The overlay is padded by the system bar insets, which keeps the spinner clear of the
 * status and navigation bars.
 */
package app.ui.master

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.AppSettings

class ComposableSwitchLambda(private val selector: Int) {
    @Composable
    operator fun invoke() {
        when (selector) {
            // Selector 0 is the value held by ComposableLambdaCache, so that shared instance draws
            // nothing.
            0 -> Unit
            else -> {
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(Color.Black.copy(alpha = 0.2f))
                        .padding(WindowInsets.systemBars.asPaddingValues()),
                    contentAlignment = Alignment.Center
                ) {
                    CircularProgressIndicator(
                        color = AppSettings.strings.accentColor,
                        strokeWidth = 4.dp
                    )
                }
            }
        }
    }
}
