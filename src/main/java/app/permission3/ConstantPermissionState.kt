/*
 * Permission state fixed at construction: requesting does nothing, and the status never changes.
 */
package app.permission3

class ConstantPermissionState(private val status: PermissionStatus2) : PermissionState {
    override fun launchRequest() {
        // No-op
    }

    override fun getStatus(): PermissionStatus2 = status
}
