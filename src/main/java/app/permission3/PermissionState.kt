/*
 * Common contract for permission holders: trigger a request and read the current status.
 */
package app.permission3

interface PermissionState {
    fun launchRequest() // 调用launcher
    fun getStatus(): PermissionStatus2
}
