/*
 * Accepts a file only when its name starts with the chunk_ prefix, such as chunk_001, and rejects
 * all others.
 */
package app.media.callback

import java.io.File
import java.io.FileFilter

internal class ChunkFileFilter : FileFilter {
    override fun accept(pathname: File): Boolean {
        val name = pathname.name
        return name.startsWith("chunk_")
    }
}
