/*
 * Defines two values telling whether selection mode is on or off.
 */
package com.brarazo.mediapicker.domain.constants

enum class SelectionModeStatus {
    IN_SELECTION_MODE,
    NOT_SELECTION_MODE;
}
