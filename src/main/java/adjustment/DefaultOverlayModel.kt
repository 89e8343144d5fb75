package adjustment

import app.state.MutableState
import app.state.createState
import app.timeline.OverlayItem
import com.draranor.editor.data.enums.OverlayType

/**
 * The empty overlay: it stands for "no overlay selected" (callers read its label "-1" as that).
 * Its values are those of a new overlay item.
 */
class DefaultOverlayModel : OverlayItem {
    override val minScale: MutableState<Float> = createState(1f)
    override val maxScale: MutableState<Float> = createState(0f)
    override val offset: MutableState<Pair<Int, Int>> = createState(Pair(0, 0))
    override val size: MutableState<Pair<Int, Int>> = createState(Pair(1, 1))
    override val rotation: MutableState<Float> = createState(0f)
    override val scale: MutableState<Float> = createState(1f)
    override val type: OverlayType = OverlayType.TEXT
    override val label: String = "-1"
}
