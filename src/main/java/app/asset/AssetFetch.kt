/*
 * Fetches a list of assets from one URL with a token header, preferring a copy cached under the
 * cache key and storing each successful response there. Each loop pass tries the cache first, then
 * the network, and folds the network outcome into a Result. Only a 401 leads to re-authentication
 * and another pass; success returns the list, and every other outcome ends the call with null.
 */
package app.asset

import app.Result
import com.draranor.editor.data.apiModels.asset.Asset
import com.draranor.editor.data.enums.NetworkError
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.headers
import io.ktor.client.statement.bodyAsText
import io.ktor.http.isSuccess
import kotlinx.serialization.decodeFromString

class AssetFetch(
    private val viewModel: AssetViewModel,
    private val cacheKey: String?,
    private val url: String
) {

    /**
     * Returns null on any non-401 failure, when re-authentication yields null, or when all
     * attempts are used. With maxRetryCount zero or less, no attempt runs.
     */
    suspend operator fun invoke(): ArrayList<Asset>? {
        val cleaner = viewModel.assetRepository
        val cacheManager = viewModel.fileHelper
        // A new attempt is only made after the token was refreshed
        repeat(cleaner.maxRetryCount) {
            if (cacheKey != null) {
                val availableStamps = cacheManager.getPrefString(cacheKey)
                if (availableStamps != null) {
                    try {
                        return cleaner.scope.decodeFromString<ArrayList<Asset>>(
                            availableStamps
                        )
                    } catch (ex: Exception) {
                        // An unreadable cached copy is dropped, and control falls through to the
                        // network request instead of failing.
                        cacheManager.removePref(cacheKey)
                    }
                }
            }
            // Read inside the loop so that a pass after startAuthentication sends whatever token
            // is then stored.
            val token = cleaner.fileHelper.getToken()
            val result: Result<Asset> = try {
                val assetResponse = cleaner.httpClient.get(url) {
                    headers {
                        append(
                            "Authorization", "Token $token"
                        )
                    }
                }
                if (assetResponse.status.isSuccess()) {
                    if (cacheKey != null) {
                        // The raw text is saved before decoding, so a body that then fails to
                        // decode is already cached, and the catch below turns that failure into
                        // TransportError.
                        val responseText = assetResponse.bodyAsText()
                        cleaner.fileHelper.putPrefString(
                            responseText,
                            cacheKey
                        )
                    }
                    Result.AssetFetchSuccess(assetResponse.body<ArrayList<Asset>>())
                } else if (assetResponse.status.value == 401) {
                    Result.AssetFetchError(NetworkError.BadToken)
                } else {
                    Result.AssetFetchError(NetworkError.ServerError)
                }
            } catch (e: Exception) {
                Result.AssetFetchError(NetworkError.TransportError)
            }
            when (result) {
                is Result.AssetFetchSuccess -> return result.list
                is Result.AssetFetchError -> when (result.error) {
                    // A non-null result is discarded and the loop goes on; with maxRetryCount 2
                    // and two 401 responses, authentication runs twice and the method then returns
                    // null.
                    NetworkError.BadToken -> cleaner.startAuthentication() ?: return null
                    else -> return null
                }
            }
        }
        return null
    }
}
