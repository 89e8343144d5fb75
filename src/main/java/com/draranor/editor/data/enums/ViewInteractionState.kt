/*
 * Whether a view's interaction state is inactive or active.
 */
package com.draranor.editor.data.enums

enum class ViewInteractionState {
    INACTIVE, ACTIVE
}
