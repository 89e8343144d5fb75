/*
 * Holds one push message's payload: nullable display and link fields, plus channel, priority and
 * campaign strings that must be non-null.
 */
package app.push

data class PushNotification(
    val title: String?,
    val shortDesc: String?,
    val longDesc: String?,
    val icon: String?,
    val image: String?,
    val packageName: String?,
    val deepLinkUrl: String?,
    val minimumAppVersionCode: String?,
    val channelId: String,
    val channelName: String,
    val channelDescription: String,
    val priority: String,
    val campaign: String
)
