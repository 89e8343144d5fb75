/*
 * Holds five distinct Symbol instances, each created once, for use as shared marker values.
 */
package bytechannel

import markers.Symbol

object Sentinels {
    val closedMarker = Symbol()
    val pendingMarker = Symbol()
    val suspendedMarker = Symbol()
    val resumedMarker = Symbol()
    val cancelledMarker = Symbol()
}
