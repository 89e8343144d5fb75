/*
 * Serializable aspect-ratio option. Its defaults describe the custom entry, and the encoded keys
 * for the custom size are named customwidth and customheight.
 */
package app.editor.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class RatioIconModel(
    var id: Int = -1,
    var ratio: String = "Custom",
    var ratioIconTitle: String = "ic_custom.png",
    var ratioH: Float = 0.0f,
    var ratioW: Float = 0.0f,
    @SerialName("customwidth")
    var customwidth: Float = 0.0f,
    @SerialName("customheight")
    var customheight: Float = 0.0f,
)
