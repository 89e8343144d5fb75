package app.repository

import android.util.Log

/**
 * The error callback handed to NetworkManager.downloadBytes; kind 0 (asset downloads) logs the
 * failure, and the caller goes on with the null result.
 */
class SwitchFunction(private val kind: Int) : (Exception) -> Unit {
    override fun invoke(e: Exception) {
        Log.e("NetworkManager", "download failed (kind $kind)", e)
    }
}
