/*
 * Permission result: Granted, or Denied carrying whether a rationale should be shown.
 */
package app.permission3

sealed interface PermissionStatus2 {
    data class Denied(val shouldShowRationale: Boolean) : PermissionStatus2
    object Granted : PermissionStatus2
}
