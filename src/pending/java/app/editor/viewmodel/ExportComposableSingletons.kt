/*
 * Holds one shared composable lambda built from SettingsComposables(1), exposed as a static field.
 */
package app.editor.viewmodel

import androidx.compose.runtime.internal.composableLambdaInstance
import app.editor.ui.SettingsComposables

@JvmField
val ExportComposableSingletons = composableLambdaInstance(
    -1666803817,
    false,
    SettingsComposables(1)
)
