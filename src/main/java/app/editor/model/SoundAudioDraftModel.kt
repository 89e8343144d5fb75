/*
 * Holds the data of one sound or audio entry as an immutable value, with empty strings and -1 ids
 * as defaults for a blank draft. Building an instance calls FileManager.getOrCreateFolder with a
 * path made from the category and sound ids. The favourite flag is the one mutable member and
 * stays out of equals and hashCode, which both work from the constructor properties.
 */
package app.editor.model

import app.storage.FileManager
import com.draranor.editor.data.enums.SoundAudioType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import sound.SoundAudioModel

class SoundAudioDraftModel(
    val uuid: String = "",
    val categoryId: Int = -1,
    val soundAudioId: Int = -1,
    val audioType: SoundAudioType = SoundAudioType.NONE,
    val uri: String = "",
    val displayName: String = "",
    val shortDescription: String = "",
    val filePath: String = "",
    val fileFolder: String = "",
    val thumbnailPath: String = "",
    val duration: Long = 0,
    val thumbnailURL: String = "",
    val audioURL: String = "",
    val soundAudioModel: SoundAudioModel = SoundAudioModel(0),
) {
    /**
     * Starts as null and is left out of equals and hashCode, so setting it never moves an instance
     * within a hash set or map.
     */
    var isFavorite: Boolean? = null

    /**
     * Computed once for each instance from categoryId and soundAudioId; with the defaults the path
     * argument ends in //-1/-1. Equality and hashing ignore it.
     */
    val cacheKey = FileManager.getOrCreateFolder("sound/favorite/folder//$categoryId/$soundAudioId")

    /**
     * Switches to the IO dispatcher, so callers may suspend here from the main thread. Returns the
     * stored favourite flag, read once and then kept.
     */
    suspend fun save(): Boolean {
        return withContext(Dispatchers.IO) {
            isSoundFavorite()
        }
    }

    /**
     * Checks the constructor properties in order and returns false at the first difference;
     * isFavorite and cacheKey take no part, so drafts that differ only there are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SoundAudioDraftModel) return false

        if (uuid != other.uuid) return false
        if (categoryId != other.categoryId) return false
        if (soundAudioId != other.soundAudioId) return false
        if (audioType != other.audioType) return false
        if (uri != other.uri) return false
        if (displayName != other.displayName) return false
        if (shortDescription != other.shortDescription) return false
        if (filePath != other.filePath) return false
        if (fileFolder != other.fileFolder) return false
        if (thumbnailPath != other.thumbnailPath) return false
        if (duration != other.duration) return false
        if (thumbnailURL != other.thumbnailURL) return false
        if (audioURL != other.audioURL) return false
        if (soundAudioModel != other.soundAudioModel) return false

        return true
    }

    /**
     * Folds the fields in the same order as equals with the usual 31 multiplier; the false term
     * adds the same amount for every instance, so equal drafts still get equal hashes.
     */
    override fun hashCode(): Int {
        var result = uuid.hashCode()
        result = 31 * result + categoryId
        result = 31 * result + soundAudioId
        result = 31 * result + audioType.hashCode()
        result = 31 * result + uri.hashCode()
        result = 31 * result + displayName.hashCode()
        result = 31 * result + shortDescription.hashCode()
        result = 31 * result + filePath.hashCode()
        result = 31 * result + fileFolder.hashCode()
        result = 31 * result + thumbnailPath.hashCode()
        // duration is a Long, so its hashCode combines the upper and lower 32 bits into one Int.
        result = 31 * result + duration.hashCode()
        result = 31 * result + thumbnailURL.hashCode()
        result = 31 * result + audioURL.hashCode()
        result = 31 * result + false.hashCode()
        result = 31 * result + soundAudioModel.hashCode()
        return result
    }


    /**
     * Labels the ids as categoryID and soundAudioID and always prints isPro=false, a fixed literal
     * that no property backs.
     */
    override fun toString(): String {
        return "SoundAudioDraftModel(uuid=$uuid, categoryID=$categoryId, soundAudioID=$soundAudioId, audioType=$audioType, uri=$uri, displayName=$displayName, shortDescription=$shortDescription, filePath=$filePath, fileFolder=$fileFolder, thumbnailPath=$thumbnailPath, duration=$duration, thumbnailURL=$thumbnailURL, audioURL=$audioURL, isPro=false, soundAudioModel=$soundAudioModel)"
    }


}
