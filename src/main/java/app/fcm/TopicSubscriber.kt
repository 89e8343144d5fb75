/*
 * Builds a DataStore file path and subscribes or unsubscribes Firebase Messaging topics. The topic
 * name is prefixed, so pushTopic "news" becomes "prod-video_merger-news". Subscribing is launched
 * on a new IO coroutine scope and the caller does not wait for it. Unsubscribing runs on the
 * calling thread and only logs an exception thrown by the call itself.
 */
package app.fcm

import android.content.Context
import android.util.Log
import com.google.firebase.messaging.FirebaseMessaging
import java.io.File
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object TopicSubscriber {

    @JvmStatic
    fun getDataStoreFile(context: Context, fileName: String): File =
        File(context.applicationContext.filesDir, "datastore/$fileName")
    @JvmStatic
    fun subscribeToTopic(pushTopic: String) {
        val topic = "prod-" + "video_merger".lowercase(Locale.US)
        val newTopic = "$topic-$pushTopic"
        CoroutineScope(Dispatchers.IO).launch { FirebaseMessaging.getInstance().subscribeToTopic(newTopic) }
    }

    @JvmStatic
    fun unsubscribeFromTopic2(pushTopic: String) {
        val topic = "prod-" + "video_merger".lowercase(Locale.US)
        val newTopic = "$topic-$pushTopic"
        try {
            FirebaseMessaging.getInstance().unsubscribeFromTopic(newTopic)
        } catch (e: Exception) {
            Log.e("AppFCM", "unsubscribeFromTopic: ", e)
        }
    }
}
