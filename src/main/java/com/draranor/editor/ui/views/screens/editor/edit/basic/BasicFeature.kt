package com.draranor.editor.ui.views.screens.editor.edit.basic

/** The basic transform panel's tabs, in the order BasicViewState lists them. */
enum class BasicFeature {
    Postion,
    Scale,
    Rotation,
}
