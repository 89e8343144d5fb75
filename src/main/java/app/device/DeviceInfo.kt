/*
 * Builds a key-value attribute map that describes the device from Build fields and the JVM
 * os.version property, with "Unknown" used when that property is null.
 */
package app.device

import android.os.Build

object DeviceInfo {

    val deviceDescription: String =
        "${Build.MANUFACTURER} ${Build.MODEL} (${Build.DEVICE})"

    fun buildInfo(): Attributes {
        val attributes = Attributes()
        attributes.addIfAbsent("Device Model", deviceDescription)
        attributes.addIfAbsent("os_version", System.getProperty("os.version") ?: "Unknown")
        return attributes
    }

    class Attributes {
        val entries: MutableMap<String, Any> = mutableMapOf()
        /**
         * When a key is added twice, the first value stored is kept.
         */
        fun addIfAbsent(key: String, value: Any) {
            if (!entries.containsKey(key)) {
                entries[key] = value
            }
        }
    }
}
