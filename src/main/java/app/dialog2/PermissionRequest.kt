/*
 * Carries the permission type string and the permissions to request.
 */
package app.dialog2

class PermissionRequest {
    lateinit var needPermissionTypeForCurrentScreen: String
    var permissions = emptyArray<String>()
}
