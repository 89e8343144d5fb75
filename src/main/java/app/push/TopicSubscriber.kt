package app.push

import android.util.Log
import com.google.firebase.messaging.FirebaseMessaging
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class TopicSubscriber(val topic: String){

    /** Coroutine body that hands the subscription to [topic] over to a new coroutine. */
    val subscribe: suspend CoroutineScope.() -> Unit = {
        launch {
            try {
                // Only exceptions thrown while starting the subscription are caught. A Task that
                // fails later is not.
                FirebaseMessaging.getInstance().subscribeToTopic(topic)
            } catch (e: Exception) {
                Log.e("InverseFCM", "subscribeFromTopic: ", e)
            }
        }
    }
}
