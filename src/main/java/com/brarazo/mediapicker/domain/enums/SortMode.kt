/*
 * The fields a picker media list can be sorted by.
 */
package com.brarazo.mediapicker.domain.enums

enum class SortMode {
    BY_TITLE, BY_SIZE, BY_DATE_MODIFIED
}
