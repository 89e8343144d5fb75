/*
 * Provides a transition whose execute does nothing, plus a factory for it.
 */
package app.transition

import coil.request.ImageResult

class InstantTransition(
    private val request: ImageRequest,
    private val result: ImageResult
) : Transition {

    override fun execute() {}

    /**
     * Always builds a fresh instance; all factories compare equal and share the class-based hash.
     */
    class Factory : Transition.Factory {

        override fun create(request: ImageRequest, result: ImageResult): Transition {
            return InstantTransition(request, result)
        }

        override fun equals(other: Any?) = other is Factory
        override fun hashCode() = javaClass.hashCode()
    }
}
