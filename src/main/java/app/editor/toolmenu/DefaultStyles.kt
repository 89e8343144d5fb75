package app.editor.toolmenu

import app.editor.model.RatioIconModel

/**
 * Default Ratio styles for buttons.
 */
object DefaultStyles {
    /**
     * Both styles use RatioIconModel's default arguments.
     */
    val defaultStyle = RatioIconModel()

    /**
     * This is a separate instance from defaultStyle.
     */
    val fallbackStyle = RatioIconModel()
}
