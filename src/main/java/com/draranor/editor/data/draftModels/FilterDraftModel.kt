package com.draranor.editor.data.draftModels

/** The filter draft stands in adjustment. */
typealias FilterDraftModel = adjustment.FilterDraftModel
