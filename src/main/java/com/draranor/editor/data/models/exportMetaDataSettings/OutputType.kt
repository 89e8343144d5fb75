package com.draranor.editor.data.models.exportMetaDataSettings

enum class OutputType {
    VIDEO, GIF
}
