/*
 * Outcome of an asset fetch: either the fetched list or a network error.
 */
package app

import com.draranor.editor.data.enums.NetworkError

sealed class Result<out T> {
    data class AssetFetchSuccess<T>(val list: ArrayList<T>) : Result<T>()
    data class AssetFetchError(val error: NetworkError) : Result<Nothing>()
}
