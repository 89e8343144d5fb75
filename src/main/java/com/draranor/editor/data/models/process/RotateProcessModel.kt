package com.draranor.editor.data.models.process

/** The process model stands in app.timeline.process. */
typealias RotateProcessModel = app.timeline.process.RotateProcessModel
