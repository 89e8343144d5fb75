package com.draranor.editor.data.draftModels

/** The text draft stands in adjustment. */
typealias TextDraftModel = adjustment.TextDraftModel
