/*
 * Gathers media items of several types from per-type sources into one list. collect asks sourceFor
 * for the loader matching each requested type and appends whatever its getItems returns, skipping
 * null results. A separate callback path adds fetched batches to the shared mediaFiles list and
 * tells listener once receivedCount reaches expectedCount.
 */
package evdedex

import model.MediaItem2
import listener.FetchedFilesListener
import listener.MediaListener
import app.media.retrieval.MediaFetchManager
import app.photo.PhotoRetriever
import com.draranor.mediaPicker.data.enums.MediaType
import editor.listeners.MediaLoader
import video.mediapicker.VideoRetriever
import audio.AudioSource
import helper.MediaHelper

class EvdeDex {


    var listener: MediaListener? = null
    private var expectedCount = 0
    private var receivedCount = 0

    /* Sources -------------------------------------------------------------- */
    private val videoSource = VideoRetriever().apply {
        loader = MediaFetchManager()
    }
    private val photoSource = PhotoRetriever().apply {
        mediaLoader = MediaFetchManager()
    }
    private val audioSource = AudioSource().apply {
        loader = MediaFetchManager()
    }
    private val mediaHelper = MediaHelper()

    /* Accumulators --------------------------------------------------------- */
    private val mediaFiles = arrayListOf<MediaItem2>()


    private val callback = object : FetchedFilesListener {

        // Each batch joins the shared accumulator, and the listener fires only when the batch
        // count equals expectedCount; with expectedCount 3, the third call delivers the combined
        // list.
        override fun onFilesFetched(mediaFiles: ArrayList<MediaItem2>) {
            this@EvdeDex.mediaFiles += mediaFiles
            receivedCount++
            if (receivedCount == expectedCount)
                listener?.onMediaCollected(this@EvdeDex.mediaFiles)
        }
    }

    /**
     * Builds a fresh list in the order of types, so a repeated type adds its items twice.
     */
    fun collect(types: List<MediaType>): ArrayList<MediaItem2> {
        return arrayListOf<MediaItem2>().also { bucket ->
            types.forEach {
                val src: MediaLoader? = sourceFor(it)
                src?.getItems()?.let { bucket += it }
            }
        }
    }


    /**
     * The when has no else branch, so it compiles only while PHOTO, VIDEO and AUDIO cover every
     * MediaType case.
     */
    fun sourceFor(type: MediaType): MediaLoader = when (type) {
        MediaType.PHOTO -> photoSource
        MediaType.VIDEO -> videoSource
        MediaType.AUDIO -> audioSource
    }
}
