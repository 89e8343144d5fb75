package resource

/**
 * The state of a media query: idle, loading, its data, or an error with its cause.
 */
sealed class Resource<out T> {
    class IdleResource(val message: String) : Resource<Nothing>()
    class LoadingResource(val message: String) : Resource<Nothing>()
    class Success<out T>(val data: T, val message: String? = null, val storageType: String? = null) : Resource<T>()
    class ErrorResource(cause: Throwable?) : Resource<Nothing>() {
        val error: Throwable? = cause
    }
}
