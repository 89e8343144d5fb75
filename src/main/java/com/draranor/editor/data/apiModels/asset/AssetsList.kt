package com.draranor.editor.data.apiModels.asset

import kotlinx.serialization.Serializable

/** A group of server asset files. */
@Serializable
data class AssetsList(val entries: ArrayList<Asset> = arrayListOf())
