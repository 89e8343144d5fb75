/*
 * Lists selectable languages with display strings; the empty companion object lets extension
 * functions attach to the type.
 */
package com.draranor.editor.data.enums

enum class LanguagesType(val value: String) {

    ENGLISH("English"),
    INDONESIAN("Indonesian"),
    GERMANY("Germany"),
    FRENCH("French"),
    PORTUGUESE("Portugese"),
    MEXICO("Mexico"),
    DEFAULT("Default");

    companion object
}
