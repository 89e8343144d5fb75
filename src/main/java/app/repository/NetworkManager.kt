package app.repository

import app.LoginBody
import app.LoginKey
import app.storage.FileManager
import com.draranor.editor.data.enums.AssetType
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.onDownload
import io.ktor.client.request.get
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.readBytes
import io.ktor.http.ContentType
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import io.ktor.serialization.kotlinx.json.json
import kotlinx.serialization.json.Json
import kotlin.coroutines.cancellation.CancellationException

class NetworkManager {
    val fileHelper = FileManager
    private val helper = AssetUrlHolder()

    val maxRetryCount = 6

    /**
     * ContentNegotiation with JSON lets setBody(body) and body<LoginKey>() serialize through
     * kotlinx.serialization.
     */
    val httpClient = HttpClient {
        install(ContentNegotiation) {
            // an asset list's groups carry both the version sync's entries and a panel's catalogue
            json(Json { ignoreUnknownKeys = true })
        }
        install(AssetHosts)
    }
    // Bridge until app.serialization.JsonFactory compiles (it needs the editor's draft models): was
    // JsonFactory.createJson(); the asset lists use none of its polymorphic module.
    val scope = Json { ignoreUnknownKeys = true; isLenient = true }

    /**
     * Downloads the content at [url].
     * @param url The link of the file to download.
     * @param onDownloadException callback to notify download failures
     * @param onDownloadProgress callback to report download progress
     * @return The downloaded bytes, or null if the request did not succeed.
     */
    suspend fun downloadBytes(
        url: String,
        onDownloadException: (e: Exception) -> Unit,
        onDownloadProgress: (status: Long) -> Unit,
    ): ByteArray? = try {
        val response = httpClient.get(url) {
            // Progress is the running count of bytes received, not a fraction, because the
            // total-length argument is ignored.
            onDownload { bytesSentTotal, _ -> onDownloadProgress(bytesSentTotal) }
        }

        // A non-success status returns null without calling onError; only thrown exceptions reach
        // onError.
        if (response.status.isSuccess()) {
            response.readBytes()
        } else {
            null
        }
    } catch (e: Exception) {
        // Notify error and return null as the bytes
        onDownloadException(e)
        null
    }

    /**
     * Sends the login request to the server, stores the returned token and returns it.
     * @return The token if the operation succeeded else null.
     */
    suspend fun startAuthentication(): String? {
        val url = "https://api.assets.example/" + AssetType.Login.urlExtenstion
        val body = LoginBody()

        return try {
            val response = httpClient.post(url) {
                contentType(ContentType.Application.Json)
                setBody(body)
            }

            if (response.status.isSuccess()) {
                val loginResponse = response.body<LoginKey>()
                val token = loginResponse.key

                // apply() writes asynchronously, so the token is returned before the write is
                // certain to be on disk.
                fileHelper.sharedPreferences.edit().putString(FileManager.TOKEN_KEY, token).apply()
                token
            } else null
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            // Any other failure, including a body that does not parse as LoginKey, is printed,
            // yields null and stores nothing.
            e.printStackTrace()
            null
        }
    }
}
