/*
 * Composable helpers that pass a mailto address or a chat web link to the platform UriHandler from
 * LocalUriHandler. Failures thrown by openUri are caught: the email path logs them and reports
 * them to analytics, while the two chat paths show a short toast.
 */
package app.editor.toolmenu

import android.net.Uri
import android.util.Log
import android.widget.Toast
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import app.device.AnalyticsLogger
import androidx.compose.ui.platform.LocalUriHandler

object SupportLinks {

    @Composable
    fun sendEmail(subject:String) {
        val uriHandler = LocalUriHandler.current
        val emailAddress = "support@app.example"
        // Uri.encode percent-escapes the subject so it cannot break the query; for example "Bug &
        // crash" becomes "Bug%20%26%20crash".
        val mailto = "mailto:$emailAddress?subject=${Uri.encode(subject)}"
        try {
            uriHandler.openUri(mailto)
        } catch (e: Exception) {
            Log.e("EmailError", "No email client found: ", e)
            // firebaseService is nullable, so the report is skipped when it is null.
            AnalyticsLogger.firebaseService?.logError(e)
        }
    }

    @Composable
    fun openMessenger() {
        val uriHandler = LocalUriHandler.current
        try {
            uriHandler.openUri("https://m.me/examplepage")
        } catch (e: Exception) {
            val context = LocalContext.current
            Toast.makeText(
                context,
                "Sorry, something unexpected occur", Toast.LENGTH_SHORT
            ).show()
        }
    }

    @Composable
    fun openWhatsApp() {
        val uriHandler = LocalUriHandler.current
        try {
            uriHandler.openUri("https://wa.me/+15555550100")
        } catch (e: Exception) {
            val context = LocalContext.current
            Toast.makeText(
                context,
                "Sorry, something unexpected occur", Toast.LENGTH_SHORT
            ).show()
        }
    }
}
