/*
 * Shared string constants. The cached JSON file lives in internal storage, and the other JSON file
 * is read from assets.
 */
package org.draranor.cross_promo.helpers

object MetaData {
    const val CACHED_CROSS_PROMO_DATA_JSON_FILE_NAME: String = "cross_data_cached.json"
    const val CROSS_PROMO_DATA_JSON_FILE_NAME = "cross_data.json"
    const val INSTALL_BUTTON = "install_button"
    const val ROOT_VIEW = "root_view"
}
