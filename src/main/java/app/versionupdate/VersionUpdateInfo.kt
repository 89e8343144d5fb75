/*
 * Update details decoded from serialized data: version code, version name and a list of update
 * notes, read from snake_case keys.
 */
package app.versionupdate

import kotlinx.serialization.SerialName

@kotlinx.serialization.Serializable
@SerialName("com.draranor.editor.data.apiModels.versionUpdate.VersionUpdateInfo")
data class VersionUpdateInfo(
    @SerialName("version_code")
    val versionCode: Int,
    @SerialName("version_name")
    val versionName: String,
    val updates: List<String>
)
