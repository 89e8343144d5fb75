/*
 * Holds a transition's category, type, duration and thumbnail, serialized under a fully qualified
 * name. The defaults give no transition, with a duration of 400000.
 */
package app.timeline.process

import com.draranor.editor.data.enums.transition.TransitionType
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.draranor.editor.data.models.process.TransitionProcessModel")
data class TransitionProcessModel(
    var categoryName: String = "",
    var transitionType: TransitionType = TransitionType.NONE,
    var transitionDuration: Long = 400000L,
    var thumbnailUrl: String = ""
)
