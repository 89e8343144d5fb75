/*
 * Helpers that throw IllegalArgumentException or IllegalStateException with the given message on
 * every call.
 */
package checks

public object Preconditions {
    public fun checkArgument(message: String): Unit {
        throw IllegalArgumentException(message)
    }

    public fun checkState(message: String): Unit {
        throw IllegalStateException(message)
    }
}
