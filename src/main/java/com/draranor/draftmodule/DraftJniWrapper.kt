/*
 * Exposes native draft-project code through external functions that exchange JSON strings and
 * string lists. Saved and temporary state is keyed by config file title and project title, and the
 * output file config passes in and out as JSON. The native library must be loaded before any call,
 * or the JVM throws UnsatisfiedLinkError.
 */
package com.draranor.draftmodule

class DraftJniWrapper {

    external fun getDate() : String
    external fun getTime() : String

    external fun saveConfigState(configFileTitle: String, projectTitle : String, jsonMetaData: String, jsonConfig: String)

    external fun getDataForLazyColumnList() : ArrayList<String>

    external fun getDataForProjectTitleList() : ArrayList<String>

    external fun getConfig(configFileTitle: String) : String

    external fun getMetaData(configFileTitle: String) : String

    external fun removeTempData()

    external fun saveTempData(configFileTitle: String, projectTitle : String, jsonMetaData: String, jsonConfig: String)

    external fun getOutputFileConfigModel() : String

    external fun setOutputFileConfigModel(outputConfigJson: String)

}
