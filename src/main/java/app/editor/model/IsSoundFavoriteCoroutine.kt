/*
 * Reports whether a sound draft is a favourite, using the cached isFavorite first, otherwise the
 * favourite.flag file under cacheKey.
 */
package app.editor.model

import java.io.File

internal suspend fun SoundAudioDraftModel.isSoundFavorite(): Boolean {
    isFavorite?.run { return this }
    val cacheKey = this.cacheKey
    val recentActFile = File(cacheKey, "favourite.flag")
    if (!recentActFile.exists()) {
        recentActFile.writeText("0")
        return false
    }
    val stringData = recentActFile.readText()
    // Trimming lets "1" with a trailing newline still count.
    val boolData = stringData.trim() == "1"
    return boolData.also { isFavorite = it }
}
