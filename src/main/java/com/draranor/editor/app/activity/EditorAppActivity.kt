/*
 * Hosts the editor on top of SDLActivity and drives video export. startExport creates a MediaStore
 * entry, passes the output config to native code as JSON and starts ExportService in the
 * foreground, while the export callbacks forward to whichever ListenerExport is attached and
 * release the wake lock taken at start. onCreate must run first: it fills the lateinit storage
 * helper and the directory and activity strings, binds ExportService, registers the
 * battery-optimization launcher and sets the preference holders used later. Sharing,
 * battery-optimization requests, cancelling a running export and app-open counting for version
 * checks are handled here too.
 */
package com.draranor.editor.app.activity

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.ContentValues
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.PowerManager
import android.provider.MediaStore
import android.provider.Settings
import android.util.Log
import android.view.WindowManager
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.edit
import androidx.core.net.toUri
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.viewModelScope
import com.arthenica.ffmpegkit.FFmpegKitConfig
import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.draranor.editor.data.enums.ExportShareType
import com.draranor.editor.data.enums.LocalStorageDataType
import com.draranor.editor.data.enums.firebase.FirebaseCustomDefinition
import com.draranor.editor.data.enums.firebase.FirebaseEvents
import com.draranor.editor.data.enums.firebase.ProcessStatusFieldValuesFB
import com.draranor.iPlayer.listeners.ListenerExport
import com.draranor.sdl.SDLActivity
import com.draranor.videoeditor_vidart.export.service.ExportService
import app.asset.AssetVersionSyncer
import app.compose.host.ActivityHolder
import app.device.AnalyticsLogger
import app.dialog2.ObjectHolder
import app.dialog2.PermissionDialogHelper
import app.draft.DraftJniHolder
import app.editor.model.OutputFileConfigModel
import app.editor.model.VisualConfigModel
import app.EditorState
import editor.export.ExportController
import export.ExportListener
import app.export.flow.ExportDateHelper
import app.export.flow.ExportActivityHolder
import app.export.flow.ExportServiceConnection
import app.export.progress.ExportProgressListener
import app.firebase.FirebaseService
import app.firebase.RemoteConfigService
import app.player.jni.PlayerBridge
import app.mediastore.StorageHelper
import app.repository.AppVersionConfig
import app.repository.VersionUpdateHandler
import app.repository.VersionUpdateRepository
import app.serialization.JsonFactory
import app.storage.AppInfoUtil
import app.storage.FileManager
import app.storage.PreferencesHolder
import app.versionupdate.VersionUpdateInfo
import app.wakelock.WakeLockHolder
import app.wakelock.WakeLockProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.serialization.builtins.ListSerializer
import java.text.SimpleDateFormat
import java.util.Calendar

open class EditorAppActivity : SDLActivity(), ExportListener, ExportController {
    private lateinit var storageHelper: StorageHelper

    private lateinit var serviceConnection: ExportServiceConnection

    /**
     * Assigned outside this class; cancelExport checks isInitialized before touching it, and any
     * other access before assignment throws UninitializedPropertyAccessException.
     */
    lateinit var exportService: ExportService

    /**
     * Null until setExportListener runs; every forwarding callback uses a safe call, so events
     * arriving before then are dropped.
     */
    private var exportListener: ListenerExport? = null

    /**
     * Read from preferences in onCreate and pasted straight after DIRECTORY_MOVIES in the
     * MediaStore relative path, so it is expected to begin with a separator.
     */
    private lateinit var appMainDirectory: String
    lateinit var appServiceActivity: String
    private lateinit var batteryOptimizationLauncher: ActivityResultLauncher<Intent>


    // export completed boolean
    var exportCompletedPending = false
    /**
     * Its viewModelScope runs the asset version sync started in onCreate.
     */
    private val viewModel = AssetVersionSyncer()
    /**
     * acquireWakeLock stores a provider here, and releaseWakeLock releases through this same
     * holder.
     */
    private val wakeLockHolder = WakeLockHolder()

    override fun onExportStarted() {
        exportListener?.onExportStart()
    }

    override fun cancelExport() {
        if (this::exportService.isInitialized) {
            // Nothing happens before exportService is assigned; the id 222 is passed unchanged to
            // NotificationManager.cancel.
            exportService.notificationFactory?.notificationManager?.cancel(222)
        }
    }

    override fun onExportProgress(pos: Double) {
        // The position is truncated toward zero through Float, so 42.9 becomes 42.
        exportListener?.onProgressUpdate(pos.toFloat().toLong())
    }

    /**
     * Creates a MediaStore entry for the output and hands the config to native code as JSON, then
     * starts ExportService in the foreground. Splitter exports skip the permission check. A wake
     * lock is acquired only when the service is started.
     */
    override fun startExport(
        config: VisualConfigModel,
        outputFileConfig: OutputFileConfigModel,
        isExportOnSplitter: Boolean
    ) {
        // Permission handling runs only for non-splitter exports and registers a no-op callback,
        // so the export code below proceeds whichever branch is taken.
        if (!isExportOnSplitter) {
            val permissionHelper = PermissionDialogHelper(this)
            permissionHelper.callback = ObjectHolder { _: Boolean -> }

            // Permissions required for the current Android version.
            val permissionsToRequest = permissionHelper.request.permissions

            // Check if all necessary permissions are already granted.
            val allGranted = permissionsToRequest.all {
                ContextCompat.checkSelfPermission(this, it) == PackageManager.PERMISSION_GRANTED
            }

            // When every permission is already granted, the stored callback is invoked with true
            // directly and no dialog is shown.
            if (allGranted) {
                val callback = permissionHelper.callback
                if (callback != null) {
                    (callback.value as (Boolean) -> Unit).invoke(true)
                }
            } else {
                val shouldShowRationale = permissionsToRequest.any {
                    ActivityCompat.shouldShowRequestPermissionRationale(this, it)
                }
                val preferences = permissionHelper.preferences

                // A rationale takes precedence, then the stored asked flags choose the other
                // dialog variant; a fresh system request happens only when neither applies.
                when {
                    shouldShowRationale -> {
                        permissionHelper.showPermissionDialog(false)
                    }

                    // Any of these permissions was asked for before.
                    permissionsToRequest.any { preferences.getBoolean(it, false) } -> {
                        permissionHelper.showPermissionDialog(true)
                    }

                    else -> {
                        // Request code 777 identifies this request when the result comes back to
                        // the activity.
                        ActivityCompat.requestPermissions(
                            this,
                            permissionsToRequest,
                            777
                        )
                    }
                }

                // Mark all requested permissions as "asked".
                preferences.edit {
                    // The flags are written after the branch, so a later call with permissions
                    // still denied and no rationale lands in showPermissionDialog(true).
                    permissionsToRequest.forEach { putBoolean(it, true) }
                }
            }
        }


        // Logged for every export attempt before the output entry exists, so a STARTED event can
        // precede a failure.
        AnalyticsLogger.logEvent2(
            FirebaseEvents.EXPORT_PROCESS_STATUS_EVENT.title,
            FirebaseCustomDefinition.IMPRESSION.title,
            ProcessStatusFieldValuesFB.STARTED.statusTitle,
            false
        )
        val intent = Intent(this, ExportService::class.java)
        val outputFileName = outputFileConfig.outputFileName
        // The output name is outputFileName plus a 14-digit yyyyMMddHHmmss timestamp plus .mp4;
        // for example, name clip gives clip, then 14 digits, then .mp4, so repeated exports differ
        // down to the second.
        val sdfmt = SimpleDateFormat("yyyyMMddHHmmss")
        val cal = Calendar.getInstance()
        val dateTime = sdfmt.format(cal.time)
        val outputFileWithExtension = "$outputFileName$dateTime.mp4"
        val currentStorageHelper = storageHelper
        val outputFileStringPath = appMainDirectory
        // '/' and ':' are removed from the display name
        val result = outputFileWithExtension.filter { it != '/' && it != ':' }

        val uri: Uri? = try {
            val contentResolver = currentStorageHelper.activity.contentResolver
            val values = ContentValues()
            // MediaStore receives the filtered name, while the outputFileName intent extra carries
            // the unfiltered outputFileWithExtension.
            values.put("_display_name", result)
            values.put("mime_type", "video/mp4")
            // DIRECTORY_MOVIES is joined to appMainDirectory with no separator, so /MyApp yields
            // Movies/MyApp/VideoEditor.
            values.put("relative_path", Environment.DIRECTORY_MOVIES + outputFileStringPath + "/VideoEditor")
            // insert may return null, and any exception is logged and turned into null; either way
            // the export ends in onExportFailed(-1000) below.
            val insertedUri = contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values)
            if (insertedUri != null) {
                Log.d(
                    "AndroidStorageHelper",
                    "mediaStorePath: uri = $insertedUri ,encodedPath = ${insertedUri.encodedPath} ,path = ${insertedUri.path} ,authority = ${insertedUri.authority}"
                )
            } else {
                Log.e("AndroidStorageHelper", "mediaStorePath: uri is null")
            }
            insertedUri
        } catch (e: Exception) {
            AnalyticsLogger.databaseLogger?.logError(e)
            null
        }
        val outputFileUri = uri?.toString()

        val exportIntent = if (outputFileUri == null) {
            null
        } else {
            // FFmpegKit turns the content URI into a SAF parameter it can open for writing; that
            // path and the URI travel both in the config JSON and in the intent extras.
            val outputFilePath =
                FFmpegKitConfig.getSafParameterForWrite(
                    this,
                    outputFileUri.toUri()
                )

            outputFileConfig.outputFileUri = outputFileUri
            outputFileConfig.outputFileSafPath = outputFilePath
            outputFileConfig.visualConfigModel = config
            // The fields are set before encoding so that the JSON passed to native code includes
            // them; later changes to outputFileConfig do not reach that string.
            val jsonArgument = JsonFactory.createJson()
                .encodeToString(OutputFileConfigModel.serializer(), outputFileConfig) // Serialize to JSON
            DraftJniHolder.jniWrapper.setOutputFileConfigModel(jsonArgument)

            intent.run {
                putExtra("outputFileName", outputFileWithExtension)
                putExtra("outputFileUri", outputFileUri)
                putExtra("outputFilePath", outputFilePath)
            }
            intent
        }

        if (exportIntent == null) {
            onExportFailed(-1000)
        } else if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            acquireWakeLock()
            // MainScope dispatches to the main thread without running immediately, so
            // startForegroundService runs after startExport has returned.
            MainScope().launch {
                ContextCompat.startForegroundService(this@EditorAppActivity, exportIntent)
            }
        } else {
            onExportFailed(-1000)
        }
    }

    override fun clearExport() {
        // The flag is set first, then the system is asked to exempt this package from battery
        // optimization through the launcher registered in onCreate, whose result callback does
        // nothing.
        EditorState.batteryOptimizationRequested = true
        val intent = Intent()
        val packageName = packageName
        intent.action = Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS
        // The settings action expects a data URI of the form package:<name>.
        intent.data = "package:$packageName".toUri()
        try {
            batteryOptimizationLauncher.launch(intent)
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(this, "Something went wrong.", Toast.LENGTH_SHORT).show()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityHolder.current = ExportActivityHolder(this)

        // the error tracker is created with the stored path, then the path is set for this package
        val jniWrapper = PlayerBridge.wrapper
        jniWrapper.createErrorTracker(PlayerBridge.errorTrackerPath)
        // Order matters here: createErrorTracker above receives whatever errorTrackerPath held
        // before this assignment, and only later reads see this package's path.
        PlayerBridge.errorTrackerPath = "/data/data/$packageName/files/error_tracker"
        jniWrapper.setAppPackageName(packageName)

        // create here to initialize main key in shared prefs
        FileManager.baseDirectory = filesDir.absolutePath
        // Both FileManager fields must be set before the getPrefString and putPrefString calls at
        // the end of onCreate.
        FileManager.sharedPreferences = getSharedPreferences(FileManager.sharedPrefsName, MODE_PRIVATE)

        // Runs on the IO dispatcher in the ViewModel's scope, so onCreate does not wait for the
        // sync.
        viewModel.viewModelScope.launch(Dispatchers.IO) {
            viewModel.syncAssetVersions()
        }
        // Failures here are only logged, but the version-check cast below relies on
        // firebaseService having been assigned inside this block.
        try {
            FirebaseApp.initializeApp(this)
            AnalyticsLogger.systemHelper = ExportDateHelper(this)
            AnalyticsLogger.firebaseService = FirebaseService(this)
            FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true)
            FirebaseAnalytics.getInstance(this).setAnalyticsCollectionEnabled(true)
        } catch (e: Exception) {
            Log.e("FireBaseError", "initializeFirebase: $e")
        }
        val helper = StorageHelper()
        helper.activity = this
        storageHelper = helper

        // get directory path
        val sharedPref = this.getSharedPreferences(
            "EditorLocalStorage", MODE_PRIVATE
        )
        PreferencesHolder.sharedPreferences = sharedPref
        // Both values must already be stored; a missing key makes !! throw NullPointerException
        // and onCreate fails.
        appMainDirectory = sharedPref.getString(
            "appMainDirectory",
            null
        )!!
        // get app's main activity
        appServiceActivity = PreferencesHolder.sharedPreferences.getString(
            "appServiceActivity",
            null
        )!!

        serviceConnection = ExportServiceConnection(this)
        val intent = Intent(this, ExportService::class.java)
        // BIND_AUTO_CREATE creates ExportService if it is not running, and ExportServiceConnection
        // receives the binding.
        bindService(intent, serviceConnection, BIND_AUTO_CREATE)

        // launcher for the battery optimization request
        batteryOptimizationLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { }

        // Version checking is done here whenever this activity is created
        AppVersionConfig.minVersionCode =
            ((AnalyticsLogger.firebaseService as FirebaseService).remoteConfig as RemoteConfigService).config.appOpenCountInterval
        AppVersionConfig.timeoutSeconds = 200
        AppVersionConfig.httpClientLogs = AppInfoUtil.isDebugBuild(this)
        // Stored version info is a JSON list of VersionUpdateInfo; a missing preference gives an
        // empty list, and then the version below becomes -1.
        val loadedConfigs =
            AppVersionConfig.fileManager.getPrefString(LocalStorageDataType.VERSION_INFO.value)?.let { jsonString ->
                JsonFactory.createJson().decodeFromString(
                    ListSerializer(VersionUpdateInfo.serializer()),
                    jsonString
                )
            } ?: emptyList()
        AppVersionConfig.versionInfoList = loadedConfigs
        val latestConfig = loadedConfigs.lastOrNull()
        val appVersion = latestConfig?.versionCode ?: -1
        // The remote check runs when nothing is stored or when timeoutSeconds, set to 200 above,
        // exceeds the last versionCode: 150 triggers it and 250 does not. When it runs, the open
        // count restarts at 0.
        if (appVersion == -1 || AppVersionConfig.timeoutSeconds > appVersion) {
            val versionUpdateRepository = VersionUpdateRepository()
            val versionUpdateHandler = VersionUpdateHandler()
            AppVersionConfig.scope.launch(Dispatchers.IO) {
                versionUpdateRepository.checkAndUpdateVersionInfo(versionUpdateHandler)
            }
            FileManager.putPrefString(
                0.toString(),
                LocalStorageDataType.APP_OPEN_COUNT.value
            )
        } else {
            // Otherwise the open count advances modulo minVersionCode: a stored 4 with
            // minVersionCode 5 gives (4 + 1) % 5 = 0. A missing value counts as 0, and a stored
            // value that is not an integer makes toInt throw.
            val appOpenCount = FileManager.getPrefString(
                LocalStorageDataType.APP_OPEN_COUNT.value
            )
            FileManager.putPrefString(
                (((appOpenCount?.toInt() ?: 0) + 1) % AppVersionConfig.minVersionCode).toString(),
                LocalStorageDataType.APP_OPEN_COUNT.value
            )
        }
    }

    override fun onExportCompleted() {
        // Completion and failure both release the wake lock whether or not a listener is attached.
        releaseWakeLock()
        exportListener?.onExportCompleted()
    }

    override fun onExportFailed(error: Int) {
        releaseWakeLock()
        exportListener?.onExportFailed(error)
    }

    override fun shareExport(
        uri: String,
        shareType: ExportShareType,
        completion: (Boolean) -> Unit
    ) {
        // Only one URI is built, so the chooser path below always takes the single ACTION_SEND
        // branch.
        val uris = arrayListOf(uri.toUri())

        // Each shareType maps to the package of its target app; OTHERS maps to null, and STORIES
        // shares a package with another type but uses its own story intent.
        val pkgChooser = when (shareType) {
            ExportShareType.TikTOk -> "com.zhiliaoapp.musically"
            ExportShareType.WHATSAPP -> "com.whatsapp"
            ExportShareType.INSTAGRAM -> "com.instagram.android"
            ExportShareType.STORIES -> "com.instagram.android"
            ExportShareType.FACEBOOK -> "com.facebook.katana"
            ExportShareType.YOUTUBE -> "com.google.android.youtube"
            ExportShareType.OTHERS -> null
        }

        // Stories go through the target app's ADD_TO_STORY action addressed to that package. Read
        // access is granted both by the intent flag and explicitly through grantUriPermission.
        if (shareType == ExportShareType.STORIES && pkgChooser != null) {
            val pm = this@EditorAppActivity.packageManager
            try {
                // Reading package info checks that the target is installed; API 33 added the
                // PackageInfoFlags overload, and a missing package throws, which is reported as
                // completion(false).
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    pm.getPackageInfo(pkgChooser, PackageManager.PackageInfoFlags.of(0))
                } else {
                    pm.getPackageInfo(pkgChooser, 0)
                }
            } catch (e1: java.lang.Exception) {
                completion(false)
                return
            }

            val mediaUri = uris.first()
            val intent = Intent("com.instagram.share.ADD_TO_STORY")
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            intent.setPackage("com.instagram.android")
            intent.setDataAndType(mediaUri, "video/*")
            intent.putExtra(Intent.EXTRA_STREAM, mediaUri)
            intent.putExtra(
                "source_application",
                this@EditorAppActivity.packageName
            )
            this@EditorAppActivity.grantUriPermission(
                "com.instagram.android",
                mediaUri,
                Intent.FLAG_GRANT_READ_URI_PERMISSION
            )
            try {
                this@EditorAppActivity.startActivity(intent)
            } catch (ex: Exception) {
            }

        } else if (pkgChooser == null) {
            // With no target package, the system chooser lets the user pick an app, and
            // completion(true) is reported once the chooser is started.
            if (uris.isNotEmpty()) {
                val shareIntent = if (uris.size == 1) {
                    Intent(Intent.ACTION_SEND).apply {
                        putExtra(Intent.EXTRA_STREAM, uris.first())
                    }
                } else {
                    Intent(Intent.ACTION_SEND_MULTIPLE).apply {
                        putParcelableArrayListExtra(
                            Intent.EXTRA_STREAM,
                            uris
                        )
                    }
                }
                shareIntent.type = "video/*"
                shareIntent.putExtra(
                    Intent.EXTRA_TEXT,
                    "Sharing file from Video editor"
                )
                shareIntent.putExtra(
                    Intent.EXTRA_SUBJECT,
                    "File Sharing"
                )
                this@EditorAppActivity.startActivity(
                    Intent.createChooser(
                        shareIntent,
                        "Share File"
                    )
                )
                completion(true)
            }
        } else {
            // Named targets get a plain ACTION_SEND restricted to that package, after the same
            // installed check.
            val pm = this@EditorAppActivity.packageManager
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    pm.getPackageInfo(pkgChooser, PackageManager.PackageInfoFlags.of(0))
                } else {
                    pm.getPackageInfo(pkgChooser, 0)
                }
            } catch (e1: java.lang.Exception) {
                completion(false)
                return
            }


            val mediaUri = uris.first()
            val type = "video/*"
            val intent = Intent(Intent.ACTION_SEND)
            intent.setPackage(pkgChooser)
            intent.type = type
            intent.putExtra(Intent.EXTRA_STREAM, mediaUri)
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            try {
                this@EditorAppActivity.startActivity(intent)
            } catch (ex: Exception) {
            }
        }
    }

    override fun setExportListener(listener: ListenerExport) {
        exportListener = listener
        // A completion flagged while no listener was attached is delivered once to the new
        // listener, and then the flag is cleared.
        if (exportCompletedPending) {
            exportListener?.onExportCompleted()
            exportCompletedPending = false
        }
    }

    @SuppressLint("BatteryLife")
    override fun isExporting() : Boolean {
        val packageName = this@EditorAppActivity.packageName
        val pm = getSystemService(POWER_SERVICE) as PowerManager

        // True while this package is not exempt from battery optimization, as reported by
        // PowerManager.
        return !pm.isIgnoringBatteryOptimizations(packageName)

    }

    override fun setExportProgressListener(exportProgressListener: ExportProgressListener) {
        val service = exportService
        // only a running export is cancelled
        val cancelled = synchronized(ExportService.lock) {
            if (ExportService.isExportRunning) {
                ExportService.isExportRunning = false
                true
            } else {
                false
            }
        }
        if (cancelled) {
            // The notification is updated first, then onExportCancelled runs in the service's own
            // coroutine scope with the output path captured beforehand.
            service.notificationFactory?.updateNotification(service.exporter?.outputFileName, "Export Canceled")
            val outputPath = service.exporter?.outputFilePath
            service.launch {
                service.onExportCancelled(exportProgressListener, outputPath)
            }
        }
        // The wake lock is released and CANCELLED is logged even when no export was running.
        releaseWakeLock()
        val event = ProcessStatusFieldValuesFB.CANCELLED

        AnalyticsLogger.logEvent2(
            FirebaseEvents.EXPORT_PROCESS_STATUS_EVENT.title,
            FirebaseCustomDefinition.IMPRESSION.title,
            event.statusTitle,
            false
        )
    }

    private fun acquireWakeLock() {
        // Each call replaces the provider, so releaseWakeLock acts on the most recent one.
        wakeLockHolder.provider = WakeLockProvider()
        val window = window
        // The keep-screen-on flag is added on the main dispatcher because window changes belong on
        // the UI thread.
        CoroutineScope(Dispatchers.Main).launch {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
        val wakeLockProvider = wakeLockHolder.provider
        if (wakeLockProvider != null) {
            try {
                // a lock that is already held is released before it is acquired again
                val wakeLock = wakeLockProvider.getWakeLock(this@EditorAppActivity)
                if (wakeLock != null && wakeLock.isHeld) {
                    wakeLockProvider.getWakeLock(this@EditorAppActivity)?.release()
                }
                // Any exception from getting or acquiring the lock is caught, so the export start
                // continues without it.
                wakeLockProvider.getWakeLock(this@EditorAppActivity)?.acquire()
            } catch (e: Exception) {
            }
        }
    }

    private fun releaseWakeLock() {
        wakeLockHolder.release(this@EditorAppActivity)
    }
}
