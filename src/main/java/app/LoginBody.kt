/*
 * Serializable login payload of a username and password, whose serial name stays fixed whatever
 * the Kotlin package.
 */
package app

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.draranor.editor.data.LoginBody")
data class LoginBody(val username:String, val password:String){
    // Default login credentials
    constructor() : this("photoEditor","PASSWORD_PLACEHOLDER")
}
