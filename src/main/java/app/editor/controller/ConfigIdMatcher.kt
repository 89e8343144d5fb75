package app.editor.controller

import app.editor.model.FileConfigModel

/**
 * Configs match by uuid alone; every other field is ignored.
 */
class ConfigIdMatcher(val configFile: FileConfigModel) :
    (FileConfigModel) -> Boolean {
    override fun invoke(it: FileConfigModel): Boolean {
        return it.uuid == configFile.uuid
    }
}
