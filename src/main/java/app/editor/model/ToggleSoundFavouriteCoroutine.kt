/*
 * Flips the favourite state, loading it first if uncached, writes "1" or "0" to favourite.flag,
 * and returns the new state.
 */
package app.editor.model

import java.io.File

internal suspend fun SoundAudioDraftModel.toggleSoundFavourite(): Boolean {
    val recentActFile = File(cacheKey, "favourite.flag")
    isFavorite = isFavorite ?: isSoundFavorite()
    val action = if (isFavorite!!) "0" else "1"
    isFavorite = action == "1"
    recentActFile.writeText(action)
    return isFavorite!!
}
