/*
 * Holds one shared composable lambda built from ExportComposables(1), exposed as a static field.
 */
package app.editor.viewmodel

import androidx.compose.runtime.internal.composableLambdaInstance
import app.editor.ui.ExportComposables

@JvmField
val ExportComposableSingletonsAlt = composableLambdaInstance(
    506120554,
    false,
    ExportComposables(1)
)
