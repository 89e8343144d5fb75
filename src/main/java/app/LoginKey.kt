/*
 * Serializable wrapper for a single key string under a fixed serial name.
 */
package app

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.draranor.editor.data.LoginKey")
data class LoginKey(val key:String)
