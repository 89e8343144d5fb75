package app.repository

import app.storage.FileManager
import app.versionupdate.VersionUpdateInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob

/** The version-info check's settings and its last known list, set by the editor activity. */
object AppVersionConfig {
    var minVersionCode = 1
    var timeoutSeconds = 0
    var httpClientLogs = false
    val fileManager = FileManager
    var versionInfoList: List<VersionUpdateInfo> = emptyList()
    val scope = CoroutineScope(SupervisorJob())
}
