package com.draranor.editor.data.apiModels.background

import app.background.model.BackgroundPatternModel
import kotlinx.serialization.Serializable

/** A category of the asset server's background patterns. */
@Serializable
data class BackgroundListModel(
    val name: String = "",
    val models: List<BackgroundPatternModel> = emptyList(),
)
