package app.repository

import app.serialization.JsonFactory
import app.storage.FileManager
import app.versionupdate.VersionUpdateInfo
import com.draranor.editor.data.enums.LocalStorageDataType
import kotlinx.serialization.builtins.ListSerializer

/** Keeps a fetched version-info list: in AppVersionConfig and in the prefs the editor reads at start. */
class VersionUpdateHandler {
    fun onVersionInfo(list: List<VersionUpdateInfo>) {
        AppVersionConfig.versionInfoList = list
        FileManager.putPrefString(
            JsonFactory.createJson().encodeToString(ListSerializer(VersionUpdateInfo.serializer()), list),
            LocalStorageDataType.VERSION_INFO.value
        )
    }
}
