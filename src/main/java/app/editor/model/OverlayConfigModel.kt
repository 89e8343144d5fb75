/*
 * Pairs currentPts with an overlay list whose element type is left unchecked.
 */
package app.editor.model

import java.util.ArrayList

data class OverlayConfigModel(
    val currentPts: Long,
    val overlayModel: ArrayList<*>
)
