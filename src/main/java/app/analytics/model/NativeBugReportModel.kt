/*
 * Serializable bug report with device model, error message and time stamp strings, stored under a
 * fixed serial name.
 */
package app.analytics.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.draranor.editor.modules.analyticsModule.models.NativeBugReportModel")
data class NativeBugReportModel(
    val deviceModel: String,
    val errorMessage: String,
    val timeStamp: String
)
