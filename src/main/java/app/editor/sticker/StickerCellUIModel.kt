/*
 * One sticker cell: a random UUID string as id by default, an optional project id, and mutable
 * painter and view slots.
 */
package app.editor.sticker

import android.view.View
import androidx.compose.ui.graphics.painter.Painter
import state.ProjectId
import java.util.UUID

data class StickerCellUIModel(
    val uuid: String = UUID.randomUUID().toString(),
    val stickerModel: ProjectId? = null,
    var painter: Painter? = null,
    var imageView: View? = null
)
