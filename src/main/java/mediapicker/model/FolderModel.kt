/*
 * Describes one folder entry in the picker, adding a thumbnail, a file count and a flag for the
 * file-browse option to MediaItem. Its uri is fixed to an empty string both here and in the base
 * class. The hand-written equals, hashCode and toString cover all seven fields and leave out the
 * inherited isSelected flag, so selecting a folder never changes its equality.
 */
package mediapicker.model

import com.google.gson.annotations.SerializedName

class FolderModel(
    @SerializedName("folderTitle") override val title: String,
    @SerializedName("folderSize") override val size: Long,
    @SerializedName("folderPath") override val path: String?,
    @SerializedName("folderThumb") val thumb: String,
    @SerializedName("folderFileCount") val fileCount: Int,
    @SerializedName("isFileBrowseOption") val isFileBrowseOption: Boolean
) : MediaItem(size, title, "", path) {
    /**
     * Nothing assigns this from outside, so any two FolderModel instances always agree on uri.
     */
    @SerializedName("folderUri")
    override val uri: String = ""

    // uri is not a constructor parameter but still takes part in equality, hashing and toString
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FolderModel) return false
        if (title != other.title) return false
        if (uri != other.uri) return false
        if (size != other.size) return false
        if (path != other.path) return false
        if (thumb != other.thumb) return false
        if (fileCount != other.fileCount) return false
        return isFileBrowseOption == other.isFileBrowseOption
    }

    /**
     * Combines the same fields that equals compares, multiplying by 31 at each step and counting a
     * null path as 0, so equal folders hash alike.
     */
    override fun hashCode(): Int {
        var result = title.hashCode()
        result = result * 31 + uri.hashCode()
        result = result * 31 + size.hashCode()
        result = result * 31 + (path?.hashCode() ?: 0)
        result = result * 31 + thumb.hashCode()
        result = result * 31 + fileCount.hashCode()
        return result * 31 + isFileBrowseOption.hashCode()
    }

    override fun toString(): String {
        return "FolderModel(title=$title, uri=$uri, size=$size, path=$path, thumb=$thumb, " +
                "fileCount=$fileCount, isFileBrowseOption=$isFileBrowseOption)"
    }
}
