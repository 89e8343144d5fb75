/*
 * Fields a media query sorts by: title, size or modification date.
 */
package com.draranor.mediaPicker.data.enums

enum class QuerySortMode {
    BY_TITLE, BY_SIZE, BY_DATE_MODIFIED
}
