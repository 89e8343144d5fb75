/*
 * Transitions paired with their TransitionType; only None is defined here.
 */
package com.draranor.editor.data.enums.transition

enum class TransitionList(val transitionType: TransitionType) {
    None(TransitionType.NONE)
}
