package com.draranor.editor.data.enums.text

/**
 * Types of features available for text styling in the editor
 * @param featureName Name of the feature
 */
enum class TextFeatureTypes(
    val featureName: String
) {
    /**
     * entries returns these in declaration order, so moving a line changes the order of anything
     * built from entries.
     */
    TEXT_STYLE("Style"),
    TEXT_COLOR("Color"),
    TEXT_BORDER("Border"),
    TEXT_FORMAT("Format"),
    TEXT_SHADOW("Shadow"),
    TEXT_LABEL("Label")
}
