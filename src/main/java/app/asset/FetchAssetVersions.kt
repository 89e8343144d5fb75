/*
 * Downloads the list of asset versions and, when any arrive, stores them on an AssetVersionSyncer
 * and starts a full sync. invoke moves the request onto the IO dispatcher, where a private helper
 * sends an authorized GET, maps the reply to a Result, and loops only to retry after a token
 * refresh. A null or empty list leaves the syncer untouched and skips syncAllAssets.
 */
package app.asset

import app.Result
import com.draranor.editor.data.apiModels.asset.AssetVersionInfo
import com.draranor.editor.data.enums.AssetType
import com.draranor.editor.data.enums.NetworkError
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.headers
import io.ktor.http.isSuccess
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class FetchAssetVersions(private val syncer: AssetVersionSyncer) {

    suspend operator fun invoke() {
        val viewModel = syncer.assetCleaner
        val url = "https://api.media-host.example/" + AssetType.AssetVersion.urlExtenstion
        val versions = withContext(Dispatchers.IO) {
            FetchAssetContinuation(viewModel, url).fetch()
        }
        if (versions != null && versions.isNotEmpty()) {
            // fetch's only non-null result is the ArrayList parsed from the response body, which
            // this cast relies on.
            syncer.assetVersions = versions as ArrayList<AssetVersionInfo>
            syncer.syncAllAssets()
        }
    }

    private class FetchAssetContinuation(
        private val viewModel: AssetViewModel,
        private val url: String
    ) {
        suspend fun fetch(): List<AssetVersionInfo>? {
            // Only a token refresh after an authentication failure leads to another attempt;
            // every other failure gives up.
            var attempts = 0
            // The attempt cap is repository.maxRetryCount, read again on each
            // pass; if it is zero or less, no request is sent and null is returned.
            while (attempts < viewModel.assetRepository.maxRetryCount) {
                val repository = viewModel.assetRepository
                // Reading the token on every pass lets a retry send whatever token the file helper
                // holds after startAuthentication has run.
                val token = repository.fileHelper.getToken()
                val requestResult = try {
                    val client = repository.httpClient
                    val response = client.get(url) {
                        headers {
                            append("Authorization", "Token $token")
                        }
                    }
                    // Status 401 maps to BadToken, the only error that can lead to another
                    // attempt; any other non-success status becomes ServerError.
                    if (!response.status.isSuccess()) {
                        if (response.status.value == 401) {
                            Result.AssetFetchError(NetworkError.BadToken)
                        } else {
                            Result.AssetFetchError(NetworkError.ServerError)
                        }
                    } else {
                        val parsed = response.body<ArrayList<AssetVersionInfo>>()
                        Result.AssetFetchSuccess(parsed)
                    }
                } catch (e: Exception) {
                    // Any exception from the request or from parsing the body becomes
                    // TransportError, which ends the loop with null.
                    Result.AssetFetchError(NetworkError.TransportError)
                }
                when (requestResult) {
                    is Result.AssetFetchSuccess -> return requestResult.list
                    is Result.AssetFetchError -> {
                        when (requestResult.error) {
                            NetworkError.BadToken -> {
                                // A null from startAuthentication stops at once; any other value
                                // falls through to attempts++ and a new request.
                                viewModel.assetRepository.startAuthentication() ?: return null
                            }
                            NetworkError.ServerError -> return null
                            else -> return null
                        }
                    }
                }
                attempts++
            }
            // Reached when the cap runs out: with maxRetryCount 2, two 401 replies, each followed
            // by a non-null startAuthentication, end here with null.
            return null
        }
    }
}
