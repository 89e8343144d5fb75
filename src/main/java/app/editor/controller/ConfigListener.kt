package app.editor.controller

import app.editor.model.VisualConfigModel

/**
 * How ConfigHistory reaches the live config: current() hands out a copy of it and apply(config)
 * puts a config back in its place.
 */
interface ConfigListener {
    fun current(): VisualConfigModel

    fun apply(config: VisualConfigModel)
}
