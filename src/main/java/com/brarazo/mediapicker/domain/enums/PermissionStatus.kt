/*
 * A permission result with two states, either granted or denied.
 */
package com.brarazo.mediapicker.domain.enums

enum class PermissionStatus {
    GRANTED, DENIED
}
