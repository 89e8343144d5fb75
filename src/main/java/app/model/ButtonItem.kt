/*
 * Holds a button's name, icon and flags; only isEnabled can change.
 */
package app.model

data class ButtonItem(
    val name: String,
    var isEnabled: Boolean,
    val icon: String,
    val isNew: Boolean = false,
    val isAi: Boolean = false
)
