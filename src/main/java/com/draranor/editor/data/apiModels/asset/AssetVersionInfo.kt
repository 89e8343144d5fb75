package com.draranor.editor.data.apiModels.asset

import kotlinx.serialization.Serializable

/** The current version of one asset type's list; key is the AssetType key. */
@Serializable
data class AssetVersionInfo(val key: Int = 0, val version: Int = 0)
