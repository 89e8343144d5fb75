/*
 * Export resolutions as labels such as 1080P, highest listed first.
 */
package com.draranor.editor.data.enums

enum class OutputResolution(val value: String) {

    P1080("1080P"),
    P720("720P"),
    P480("480P")
}
