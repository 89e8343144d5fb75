/*
 * Serializable event saying whether the select-all control should be shown.
 */
package app.events

import java.io.Serializable

data class SelectAllShowEvent(val shouldShow: Boolean) : Serializable
