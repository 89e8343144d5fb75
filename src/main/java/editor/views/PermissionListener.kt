package editor.views

/**
 * Listener for permission requests
 */
interface PermissionListener {
    /**
     * Separate callbacks for the granted and denied outcomes.
     */
    fun onPermissionGranted()
    fun onPermissionDenied()
}
