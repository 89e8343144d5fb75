/*
 * Registers one lazy row item per page, with an index callback and a renderer that both read the
 * same pages list.
 */
package app.carousel

import I.D
import app.media.MediaItem2
import n0.e_2
import app.listeners.r_2

class LazyRowContent(
    private val pages: r_2<MediaItem2>,
    private val pageContent: MediaPickerComposables
) : (D) -> Unit {
    override fun invoke(scope: D) {
        scope.b(
            pages.size,
            null,
            ListIndexCallback(pages),
            e_2(2039820996, true, MediaItemRenderer(pages, pageContent, pages))
        )
    }
}
