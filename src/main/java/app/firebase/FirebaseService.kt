package app.firebase

import android.content.Context
import app.remoteconfig.DatabaseLogger
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.database.FirebaseDatabase

/**
 * The editor's Firebase link, created by the editor activity: reports go to the Realtime Database
 * under the path the caller builds (each under a new key), errors to Crashlytics. It also holds the
 * editor's remote settings.
 */
class FirebaseService(val context: Context) : DatabaseLogger {
    val remoteConfig: Any = RemoteConfigService()

    override fun writeReport(path: String, data: Map<String, Any>) {
        FirebaseDatabase.getInstance().getReference(path).push().setValue(data)
    }

    override fun logError(error: Throwable) {
        FirebaseCrashlytics.getInstance().recordException(error)
    }
}
