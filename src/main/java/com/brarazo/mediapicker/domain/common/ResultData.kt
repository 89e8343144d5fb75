package com.brarazo.mediapicker.domain.common

/**
 * The state of a media query: idle, loading, its data (with an optional message), or an error
 * with its code, cause and message.
 */
sealed class ResultData<out T> {
    data class Idle(val message: String) : ResultData<Nothing>()
    data class LoadingResource(val isLoading: Boolean) : ResultData<Nothing>()
    data class Success<out T>(val data: T, val message: String?) : ResultData<T>()
    data class ErrorResource(val code: Int, val error: Throwable, val message: String?) : ResultData<Nothing>()
}
