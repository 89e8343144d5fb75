package com.draranor.mediaPicker.data.enums

enum class SortMode {
    NAME_A_TO_Z, NAME_Z_TO_A, LARGEST_FIRST, SMALLEST_FIRST, NEWEST_DATE_FIRST, OLDEST_DATE_FIRST
}
