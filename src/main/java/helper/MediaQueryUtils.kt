package helper

import android.content.Context
import android.util.Log
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * Query helpers of the picker's media store reads.
 */
object MediaQueryUtils {
    @JvmField
    val exceptionHandler = CoroutineExceptionHandler { _, e -> Log.e("MediaQueryUtils", "media query failed", e) }

    /**
     * The permission the store is read under, reported with the result.
     */
    @JvmStatic
    fun getStorageType(context: Context, permission: String?): String? = permission

    @JvmStatic
    fun queryOptions(context: Context, permission: String?): String? = getStorageType(context, permission)
}
