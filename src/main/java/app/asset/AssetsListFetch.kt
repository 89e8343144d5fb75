/*
 * Loads a list of asset lists from one URL, authenticating with a stored token and using a
 * preference entry under the cache key as a cache it both reads and writes. Each pass of the retry
 * loop reads the cache first and returns it if it decodes; otherwise it requests the URL. The
 * response is classified into a Result, and only a 401 triggers re-authentication and another
 * pass.
 */
package app.asset

import app.Result
import com.draranor.editor.data.apiModels.asset.AssetsList
import com.draranor.editor.data.enums.NetworkError
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.headers
import io.ktor.client.statement.bodyAsText
import io.ktor.http.isSuccess
import kotlinx.serialization.decodeFromString

class AssetsListFetch(
    private val viewModel: AssetViewModel,
    private val cacheKey: String?,
    private val url: String
) {

    /**
     * Returns null on any non-401 failure, when re-authentication yields null, or when every
     * attempt is used up. No attempt runs if maxRetryCount is zero or less.
     */
    suspend operator fun invoke(): ArrayList<AssetsList>? {
        val cleaner = viewModel.assetRepository
        val cacheManager = viewModel.fileHelper
        // A new attempt is only made after the token was refreshed
        repeat(cleaner.maxRetryCount) {
            if (cacheKey != null) {
                val availableStamps = cacheManager.getPrefString(cacheKey)
                if (availableStamps != null) {
                    try {
                        return cleaner.scope.decodeFromString<ArrayList<AssetsList>>(
                            availableStamps
                        )
                    } catch (ex: Exception) {
                        // Removing the entry that failed to decode stops the same bad text from
                        // short-circuiting later calls; control continues to the network request.
                        cacheManager.removePref(cacheKey)
                    }
                }
            }
            // Fetched per pass, so a retry following re-authentication uses the refreshed token.
            val token = cleaner.fileHelper.getToken()
            val result: Result<AssetsList> = try {
                val assetResponse = cleaner.httpClient.get(url) {
                    headers {
                        append(
                            "Authorization", "Token $token"
                        )
                    }
                }
                if (assetResponse.status.isSuccess()) {
                    if (cacheKey != null) {
                        val responseText = assetResponse.bodyAsText()
                        cleaner.fileHelper.putPrefString(
                            responseText,
                            cacheKey
                        )
                    }
                    Result.AssetFetchSuccess(assetResponse.body<ArrayList<AssetsList>>())
                } else if (assetResponse.status.value == 401) {
                    Result.AssetFetchError(NetworkError.BadToken)
                } else {
                    Result.AssetFetchError(NetworkError.ServerError)
                }
            } catch (e: Exception) {
                // Transport failures and exceptions from reading, caching or decoding the body all
                // map to TransportError, which ends the call with null.
                Result.AssetFetchError(NetworkError.TransportError)
            }
            when (result) {
                is Result.AssetFetchSuccess -> return result.list
                is Result.AssetFetchError -> when (result.error) {
                    // With maxRetryCount 3, a 401 followed by a 200 runs authentication once and
                    // returns the second response's list.
                    NetworkError.BadToken -> cleaner.startAuthentication() ?: return null
                    else -> return null
                }
            }
        }
        return null
    }
}
