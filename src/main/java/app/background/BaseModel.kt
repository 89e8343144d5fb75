/*
 * Declares a serializable abstract base whose subclasses must supply a text description.
 */
package app.background

import kotlinx.serialization.Serializable

@Serializable
abstract class BaseModel {
    abstract fun describe(): String
}
