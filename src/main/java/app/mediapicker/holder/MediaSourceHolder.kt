/*
 * Wraps one MediaDataSource in a read-only property so it can be passed around as a single object.
 */
package app.mediapicker.holder

import mediaquery.MediaDataSource

class MediaSourceHolder(
    val source: MediaDataSource
)
