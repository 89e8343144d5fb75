/*
 * Performs one GET and decodes the body as a list of VersionUpdateInfo. The list is passed to the
 * handler only on a 2xx status, so a failed check leaves the previously kept list in place.
 */
package app.repository

import android.util.Log
import app.serialization.JsonFactory
import app.versionupdate.VersionUpdateInfo
import io.ktor.client.request.get
import io.ktor.client.statement.bodyAsText
import io.ktor.http.isSuccess
import kotlinx.serialization.builtins.ListSerializer

/** Fetches the app's version-info list from the asset server and hands it to the handler. */
class VersionUpdateRepository {
    suspend fun checkAndUpdateVersionInfo(handler: VersionUpdateHandler) {
        try {
            val response = NetworkManager().httpClient.get("https://api.assets.example/version_info")
            if (response.status.isSuccess()) {
                handler.onVersionInfo(
                    JsonFactory.createJson().decodeFromString(
                        ListSerializer(VersionUpdateInfo.serializer()), response.bodyAsText()
                    )
                )
            }
        } catch (e: Exception) {
            // Network and decoding errors both end here, while a non-2xx status is dropped without
            // any log.
            Log.e("VersionUpdate", "checkAndUpdateVersionInfo: $e")
        }
    }
}
