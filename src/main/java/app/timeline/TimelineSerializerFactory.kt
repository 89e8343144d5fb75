/*
 * Supplies kotlinx.serialization's polymorphic serializer for TimelineItem, typed as Any, with a
 * new instance on each call.
 */
package app.timeline

import kotlinx.serialization.PolymorphicSerializer

class TimelineSerializerFactory : () -> Any {
    override fun invoke(): Any {
        return PolymorphicSerializer(TimelineItem::class)
    }

}
