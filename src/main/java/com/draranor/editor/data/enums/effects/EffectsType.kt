/*
 * Lists the available video effects, each with a display name, and builds a lookup from the
 * upper-cased display name back to its entry.
 */
package com.draranor.editor.data.enums.effects

import java.util.Locale

enum class EffectsType(
    val nativeName: String
) {
    NONE("None"),
    AGAIN("Again"), HALFTONE("Halftone"), JITTER("Jitter"), LIGHTING("Lighting"),
    SOUL("Soul"), STAR("Star"), STRIPE("Stripe"), SWAY("Sway"), WATER_RIPPLE("Water Ripple");


    companion object {
        /**
         * Keys are nativeName upper-cased with Locale.ROOT, so "Water Ripple" is found under
         * "WATER RIPPLE" with its space, not under WATER_RIPPLE.
         */
        @JvmField
        val nameMap = entries.associateBy { it.nativeName.uppercase(Locale.ROOT) }
    }
}
