/*
 * Picker list view size: default or small.
 */
package com.draranor.mediaPicker.data.enums

enum class ListViewSize {
    DEFAULT, SMALL
}
