package state

import kotlinx.serialization.Serializable

/**
 * The sticker asset a sticker draft shows, by its id in the sticker list. A draft copy gets its
 * own instance.
 */
@Serializable
data class ProjectId(val id: Int = 0) {
    fun duplicate(): ProjectId = copy()
}
