/*
 * Declares a single hook that applies configuration to an Android Context.
 */
package app.chip.factory

import android.content.Context

interface ContextConfigurator {
    fun configure(context: Context)
}
