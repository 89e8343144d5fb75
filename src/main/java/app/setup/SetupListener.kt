/*
 * Implements ContextConfigurator with a configure hook that leaves the given Context unchanged.
 */
package app.setup

import android.content.Context
import app.chip.factory.ContextConfigurator

class SetupListener : ContextConfigurator {

    override fun configure(context: Context) {
        // No configuration modifications needed
    }
}
