/*
 * Builds a VideoModel for a picked content Uri in two passes: the provider row gives the display
 * name and byte size, then MediaMetadataRetriever adds width, height and duration. Only a null
 * cursor, an empty row or an exception outside the retriever step gives an ErrorResource. A file
 * the retriever cannot read still succeeds, with null dimensions and zero duration.
 */
package com.brarazo.mediapicker.presentation.activity

import android.content.Context
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.provider.OpenableColumns
import helper.CursorReader
import mediapicker.model.VideoModel
import resource.Resource

/**
 * Reads a picked document's name and size from its provider, and its size and duration from the
 * file itself where the platform can read them.
 */
class MediaUriResolver(private val context: Context) {
    fun resolve(uri: Uri): Resource<VideoModel> {
        try {
            val cursor = context.contentResolver.query(uri, null, null, null, null)
                ?: return Resource.ErrorResource(IllegalArgumentException("No provider data for $uri"))
            val (title, size) = cursor.use {
                if (!it.moveToFirst()) return Resource.ErrorResource(IllegalArgumentException("No row for $uri"))
                // A null size becomes 0.
                Pair(CursorReader.getString(OpenableColumns.DISPLAY_NAME, it), CursorReader.getLong(OpenableColumns.SIZE, it) ?: 0L)
            }
            var width: String? = null
            var height: String? = null
            var duration = 0L
            val retriever = MediaMetadataRetriever()
            try {
                retriever.setDataSource(context, uri)
                width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)
                height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)
                // Duration is in milliseconds; text that does not parse gives 0.
                duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLongOrNull() ?: 0L
            } catch (_: Exception) {
            } finally {
                // Release also follows a failed setDataSource, and a failure while releasing is
                // ignored.
                runCatching { retriever.release() }
            }
            // A missing display name becomes an empty title.
            return Resource.Success(VideoModel(title ?: "", uri.toString(), size, null, width, height, duration))
        } catch (e: Exception) {
            return Resource.ErrorResource(e)
        }
    }
}
