package com.draranor.editor.data.models.file

/** The video file model stands in file.models. */
typealias VideoFileModel = file.models.VideoFileModel
