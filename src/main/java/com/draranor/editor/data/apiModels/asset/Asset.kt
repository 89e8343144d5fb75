package com.draranor.editor.data.apiModels.asset

import kotlinx.serialization.Serializable

/**
 * One file of a server asset list: its id, its version (a new version replaces the local copy)
 * and its path (stored encrypted, as the server sends it).
 */
@Serializable
data class Asset(
    val id: Int = 0,
    val version: Int = 0,
    val path: String = "",
)
