/*
 * Couples a name with a MutableState selection flag; copies share that flag.
 */
package app.model

import app.state.MutableState

data class UserFeedBackItem(
    val isSelected: MutableState<Boolean>,
    val itemsName: String
)
