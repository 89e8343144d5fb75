package app.filter

import app.filter.adjustment.FilterModel
import kotlinx.serialization.Serializable

/** A named group of filters in the filter list the app ships. */
@Serializable
data class FilterCategory(val name: String, val filters: ArrayList<FilterModel>? = null)

/** The filter list the app ships: its categories in order. */
@Serializable
data class FilterCategories(val categories: ArrayList<FilterCategory> = arrayListOf())
