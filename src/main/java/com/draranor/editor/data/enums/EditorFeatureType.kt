/*
 * Editor tool kinds, each with its label text. featureName need not match the constant:
 * TOGGLE_PLAY_PAUSE carries "Play", FIT_TO_SCREEN carries "Fit" and FILTER_ADJUST carries "Filter
 * & Adjust". No two entries share a label.
 */
package com.draranor.editor.data.enums

/**
 * Editor tools; featureName is the tool's button name, which the menus also match on.
 */
enum class EditorFeatureType(val featureName: String) {
    NONE("None"),
    BACK("Back"),
    DONE("Done"),
    CANCEL("Cancel"),
    EXPORT("Export"),
    UNDO("Undo"),
    REDO("Redo"),
    TOGGLE_PLAY_PAUSE("Play"),
    FIT_TO_SCREEN("Fit"),
    EDIT("Edit"),
    EXTRACT("Extract"),
    DUPLICATE("Duplicate"),
    DELETE("Delete"),
    SPEED("Speed"),
    RESOLUTION("Resolution"),
    FILTER("Filter"),
    ADJUST("Adjust"),
    FILTER_ADJUST("Filter & Adjust"),
    ADD_TEXT("Text"),
    ADD_STICKER("Sticker"),
    ADD_FILTER("Add Filter"),
    ADD_ADJUST("Add Adjust"),
    ADD_SOUND("Sound"),
    RECORD_AUDIO("Record"),
    ADD_AUDIO("Audio"),
    SPLIT_AUDIO("Split"),
    RECOVER_AUDIO("Recover Audio"),
    EXTRACT_AUDIO("Extract Audio"),
    AUDIO_VOLUME("Volume")
}
