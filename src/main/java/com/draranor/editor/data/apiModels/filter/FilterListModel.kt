package com.draranor.editor.data.apiModels.filter

import app.filter.adjustment.FilterModel
import kotlinx.serialization.Serializable

/** A filter category of the server's filter list, with its filters. */
@Serializable
data class FilterListModel(val name: String = "", val filters: ArrayList<FilterModel>? = null)
