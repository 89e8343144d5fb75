/*
 * Packs two unrelated callbacks into one Function1, chosen by a mode number that depends on which
 * constructor is used. Mode 0 receives a LazyListScope and adds one item per entry of a category
 * list held in state. Any other mode receives picked URIs, keeps read permission on them and hands
 * the resolved media items to a listener. The payloads are stored untyped and cast back in invoke,
 * so each mode depends on the order in which its constructor stores them.
 */
package app.background.pattern

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.internal.ComposableLambdaImpl
import app.media.items.MediaItem2
import app.media.paths.MediaPathResolver
import f0.o0_2
import f0.z1_2
import mediapicker.screen.MediaPickerScreen

class PatternBuilder private constructor(
    private val mode: Int,
    private val payload1: Any?,
    private val payload2: Any?,
    private val payload3: Any?
) : Function1<Any?, Any?> {
    constructor(itemsState: o0_2<*>, view: BackgroundPatternView, selectionState: o0_2<*>) : this(0, itemsState, view, selectionState)
    /**
     * Stores context, items and listener in that order, matching the casts in the else branch of
     * invoke.
     */
    constructor(resolver: MediaPathResolver, listener: MediaPickerScreen.MediaSelectionListener, context: Context, items: ArrayList<MediaItem2>, extra: Any?) : this(1, context, items, listener)

    override fun invoke(input: Any?): Any? = when (mode) {
        0 -> {
            val itemsState = payload1 as z1_2<*>
            val view = payload2 as BackgroundPatternView
            val selectionState = payload3 as o0_2<*>
            val scope = input as LazyListScope
            val list = itemsState.value as ArrayList<*>
            val size = list.size
            val contentType = BackgroundPatternView.ListIndexProbe(list)
            val itemContent = BackgroundPatternView.CategoryItemContent(list, view, selectionState)
            // The item count is read once from the list at call time; with null keys, items are
            // identified by their position.
            scope.items(size, null, contentType, ComposableLambdaImpl(802480018, true, itemContent))
            Unit
        }
        else -> {
            val context = payload1 as Context
            val items = payload2 as ArrayList<MediaItem2>
            val listener = payload3 as MediaPickerScreen.MediaSelectionListener
            val uris = input as List<Uri>
            uris.forEach {
                try {
                    context.contentResolver.takePersistableUriPermission(it, Intent.FLAG_GRANT_READ_URI_PERMISSION)
                } catch (e: Exception) {
                    // uris whose permission cannot be persisted are still used
                }
            }
            // Empty input gives null, so the listener gets an empty list; URIs that buildMediaItem
            // cannot resolve are dropped, so three URIs with one unresolved give two items.
            val mediaItems = if (uris.isEmpty()) null else {
                uris.mapNotNull { uri -> MediaPathResolver.buildMediaItem(context, uri, items) }
            }
            listener.onMediaSelected(mediaItems ?: emptyList())
            Unit
        }
    }
}
