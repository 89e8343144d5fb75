/*
 * Sources of local audio in the sound view, each with a label.
 */
package com.draranor.editor.data.enums

enum class SoundViewLocalAudioType(val featureName: String) {

    EXTRACTED("Extracted"),
    DEVICE("Device");

    companion object
}
