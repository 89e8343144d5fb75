/*
 * Captures a service and a payload so that showNotification can be run later as a Runnable.
 */
package app.push

import com.inverse.pushnotification.InverseNotificationService

internal class ShowNotificationRunnable(
    private val obj1: InverseNotificationService,
    private val obj2: PushNotification
) : Runnable {
    override fun run() {
        obj1.showNotification(obj2)
    }
}
