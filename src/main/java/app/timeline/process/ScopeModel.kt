package app.timeline.process

import com.draranor.editor.data.enums.ScopeType
import kotlinx.serialization.Serializable

/**
 * Where a timeline item applies: its scope type and, for a local scope, the uuid of the file it
 * belongs to (callers read it as label, fileId, fileLabel or targetId).
 */
@Serializable
data class ScopeModel(val scopeType: ScopeType, val label: String = "") {
    val fileId: String get() = label
    val fileLabel: String get() = label
    val targetId: String get() = label

    companion object {
        fun copy(model: ScopeModel): ScopeModel = model.copy()
    }
}
