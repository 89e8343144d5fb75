package com.draranor.editor.data.draftModels

/** The adjustment draft stands in adjustment. */
typealias AdjustmentDraftModel = adjustment.AdjustmentDraftModel
