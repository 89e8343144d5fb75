/*
 * Serializable event carrying the total item count and the number selected.
 */
package app.events

import java.io.Serializable

data class SelectionUpdateEvent(val total:Int, val selected:Int) : Serializable
