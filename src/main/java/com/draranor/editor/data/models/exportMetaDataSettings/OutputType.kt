package com.draranor.editor.data.models.exportMetaDataSettings

/** Export output kinds; tag is the label the export settings sheet shows. */
enum class OutputType(val tag: String) {
    VIDEO("Video"), GIF("GIF")
}
