/*
 * Lists extra picker entries, camera and canvas, with display strings.
 */
package com.draranor.mediaPicker.data.enums

enum class AdditionalFeature(val type: String) {
    CAMERA("Camera"),
    CANVAS("Canvas")
}
