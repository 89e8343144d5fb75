package com.brarazo.mediapicker.domain.enums

/** The selection modes stand in com.brarazo.mediapicker.domain.constants. */
typealias SelectionModeStatus = com.brarazo.mediapicker.domain.constants.SelectionModeStatus
