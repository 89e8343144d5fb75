/*
 * Options on the sound view main screen, each with a display label.
 */
package com.draranor.editor.data.enums

enum class SoundViewMainScreenOptions(val featureName: String) {
    RECOMMENDED("Recommended"),
    LOCAL_AUDIO("Your audio"),
    FAVORITES("Favorites");

    companion object
}
