/*
 * Each helper throws the standard exception its name gives, with the given message, and none
 * returns normally. throwIllegalState declares Nothing? so it can be used inside an expression.
 */
package app.errors

object Errors {
    fun throwIllegalState(message: String): Nothing? {
        throw IllegalStateException(message)
    }

    fun raiseIllegalState(message: String) {
        throw IllegalStateException(message)
    }

    fun throwUnsupported(message: String) {
        throw UnsupportedOperationException(message)
    }

    fun throwIllegalArgument(message: String) {
        throw IllegalArgumentException(message)
    }

    fun throwIndexOutOfBounds(message: String) {
        throw IndexOutOfBoundsException(message)
    }
}
