package app.editor.controller

import app.editor.model.FileConfigModel

/**
 * Configs match by name alone; every other field is ignored.
 */
class ConfigIdMatcher(val configFile: FileConfigModel) :
    (FileConfigModel) -> Boolean {
    override fun invoke(it: FileConfigModel): Boolean {
        return it.name == configFile.name
    }
}
