/*
 * Provides a Coil-based transition whose factory picks a crossfade for successful results not
 * served from the memory cache, and an instant transition otherwise. Both the transition and its
 * factory reject non-positive durations. The factory's equality depends only on duration.
 */
package app.transition

import coil.decode.DataSource
import coil.drawable.CrossfadeDrawable
import coil.request.ErrorResult
import coil.request.ImageResult
import coil.request.SuccessResult

class CrossfadeTransition(
    private val request: ImageRequest,
    private val result: ImageResult,
    private val durationMillis: Int
) : Transition {

    /**
     * A zero or negative duration throws IllegalArgumentException at construction.
     */
    init {
        require(durationMillis > 0) { "durationMillis must be > 0." }
    }

    /**
     * fadeStart is true for errors and for successes whose placeholder was not cached. The when
     * needs no else branch because ImageResult has only these two subtypes.
     */
    override fun execute() {
        // The drawable is built but not handed to any target.
        CrossfadeDrawable(
            start = null,
            end = result.drawable,
            scale = result.request.scale,
            durationMillis = durationMillis,
            fadeStart = when (result) {
                is SuccessResult -> !result.isPlaceholderCached
                is ErrorResult -> true
            }
        )
    }

    class Factory @JvmOverloads constructor(
        private val durationMillis: Int = 100
    ) : Transition.Factory {

        init {
            require(durationMillis > 0) { "durationMillis must be > 0." }
        }

        override fun create(request: ImageRequest, result: ImageResult): Transition {
            // Example: a success loaded from disk gets a crossfade, while a memory-cache hit or
            // any ErrorResult gets an instant transition.
            return if (result is SuccessResult && result.dataSource != DataSource.MEMORY_CACHE) {
                CrossfadeTransition(request, result, durationMillis)
            } else {
                InstantTransition(request, result)
            }
        }

        /**
         * Factories with the same duration compare equal and get the same hash; for example, 100
         * gives 31*100 + 1237 = 4337.
         */
        override fun equals(other: Any?) = other is Factory &&
                durationMillis == other.durationMillis

        // A constant false flag also takes part in the hash.
        override fun hashCode() = 31 * durationMillis + false.hashCode()
    }
}
