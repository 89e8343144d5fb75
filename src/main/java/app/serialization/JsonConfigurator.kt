/*
 * Json builder settings used by JsonFactory.createJson: the TimelineItem module, a custom
 * discriminator key and tolerant parsing.
 */
package app.serialization

import kotlinx.serialization.json.JsonBuilder

class JsonConfigurator: (JsonBuilder) -> Unit {
        override fun invoke(builder: JsonBuilder) = builder.run {
            serializersModule = JsonFactory.module
            classDiscriminator = "serialKey"
            ignoreUnknownKeys = true
            isLenient = true
        }
}
