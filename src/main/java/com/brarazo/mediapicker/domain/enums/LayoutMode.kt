package com.brarazo.mediapicker.domain.enums

/** The picker's layout modes stand in com.draranor.mediaPicker.data.enums. */
typealias LayoutMode = com.draranor.mediaPicker.data.enums.LayoutMode
