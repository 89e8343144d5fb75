package app

import com.draranor.editor.data.enums.NetworkError

/**
 * Outcome of an operation: the loaded data or a [NetworkError].
 */
sealed class Result<out T> {
    /**
     * data may be null even on Success, so callers must handle both cases.
     */
    data class Success<out T>(val data: List<T>?): Result<T>()
    data class Error(val error: NetworkError): Result<Nothing>()
}
