package app.timeline.process

import com.draranor.editor.data.enums.ScopeType
import kotlinx.serialization.Serializable

/**
 * Where a timeline item applies: its scope type and, for a local scope, the uuid of the file it
 * belongs to (callers read it as fileId, fileLabel, label or targetId).
 */
@Serializable
data class ScopeModel(val scopeType: ScopeType, val fileId: String = "") {
    val fileLabel: String get() = fileId
    val label: String get() = fileId
    val targetId: String get() = fileId

    companion object {
        fun copy(model: ScopeModel): ScopeModel = model.copy()
    }
}
