/*
 * Language names of the picker; English is the only one.
 */
package com.draranor.mediaPicker.data.model

enum class LanguageName {
    ENGLISH
}
