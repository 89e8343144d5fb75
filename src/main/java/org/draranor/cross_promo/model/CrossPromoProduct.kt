package org.draranor.cross_promo.model

/** One app of the cross-promotion list, under the JSON field names of that list. */
data class CrossPromoProduct(
    val pkg_name: String = "",
    val name: String = "",
    val short_des: String = "",
    val long_des: String = "",
    val rating: Double = 0.0,
    val total_downloads: String = "",
    val icon: String = "",
    val banner1x1: String = "",
    val banner4x5: String = "",
    val banner9x16: String = "",
    val banner16x9: String = "",
    val priority: Int = 0,
    val reviews: String = "",
)
