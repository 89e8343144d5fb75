/*
 * Runs one of two deferred calls chosen by a type code. Code 0 shows a push notification through
 * the service; any other code forwards a producer scope and a data snapshot to a child-events
 * listener helper.
 */
package app.push

import com.google.firebase.database.ChildEvent
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.`DatabaseKt$childEvents$1$listener$1`
import com.inverse.pushnotification.InverseNotificationService
import kotlinx.coroutines.channels.ProducerScope

internal class DispatchRunnable(private val type: Int, private val obj1: Any, private val obj2: Any) :
    Runnable {
    override fun run() {
        when (type) {
            0 -> {
                // The arguments must match the code, or the cast throws ClassCastException when
                // the runnable runs.
                val obj1 = obj1 as InverseNotificationService
                val obj2 = obj2 as PushNotification
                obj1.showNotification(obj2)
                return
            }

            else -> `DatabaseKt$childEvents$1$listener$1`.b(
                obj1 as ProducerScope<ChildEvent>, obj2 as DataSnapshot
            )
        }
    }
}
