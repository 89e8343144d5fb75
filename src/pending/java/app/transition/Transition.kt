package app.transition

import coil.request.ImageResult

interface Transition {

    /** Run the transition. */
    fun execute()

    fun interface Factory {

        companion object {
            /**
             * Shared default; every InstantTransition.Factory compares equal, so this instance is
             * interchangeable with any other.
             */
            val defaultFactory = InstantTransition.Factory()
        }

        /** Create a new [Transition] for the given [request] and [result]. */
        fun create(request: ImageRequest, result: ImageResult): Transition
    }
}
