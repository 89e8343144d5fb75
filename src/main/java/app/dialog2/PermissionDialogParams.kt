/*
 * Bundles the settings flag with the helper for the button listeners.
 */
package app.dialog2

class PermissionDialogParams(val forSettings : Boolean,
                             val helper : PermissionDialogHelper)
