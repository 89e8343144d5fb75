package com.draranor.mediaPicker.data.enums

/**
 * title is the row text of the picker's sort sheet.
 */
enum class SortMode(val title: String) {
    NAME_A_TO_Z("Name A to Z"), NAME_Z_TO_A("Name Z to A"), LARGEST_FIRST("Largest first"),
    SMALLEST_FIRST("Smallest first"), NEWEST_DATE_FIRST("Newest date first"), OLDEST_DATE_FIRST("Oldest date first")
}
