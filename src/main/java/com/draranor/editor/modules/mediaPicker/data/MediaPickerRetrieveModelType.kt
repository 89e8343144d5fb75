package com.draranor.editor.modules.mediaPicker.data

/**
 * What the editor's picker hands on: file models (VideoFileModel, ImageFileModel, AudioFileModel).
 */
enum class MediaPickerRetrieveModelType {
    FILE_MODEL
}
