/*
 * Holds a date-time split into its fields plus a timestamp, with a hand-written
 * kotlinx.serialization serializer that uses ktor's GMTDate serial name. GmtDateSerializer builds
 * a nine-element descriptor and writes the fields in index order. On decode it accepts indices in
 * whatever order the decoder yields them and tracks each one in a bitmask before rebuilding the
 * object. The enum fields at indices 3 and 6 use lazily created serializers from the companion's
 * serializers array, which serialize, deserialize and childSerializers all share. Dates are
 * ordered by timestamp alone.
 */
package app.gmtdate

import app.versionupdate.SerializerInitializer
import io.ktor.util.date.Month
import io.ktor.util.date.WeekDay
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

@Serializable(with = GmtDate.GmtDateSerializer::class)
data class GmtDate(
    val seconds: Int,
    val minutes: Int,
    val hours: Int,
    val dayOfWeek: WeekDay,
    val dayOfMonth: Int,
    val dayOfYear: Int,
    val month: Month,
    val year: Int,
    val timestamp: Long
) : Comparable<GmtDate> {

    @OptIn(InternalSerializationApi::class)
    object GmtDateSerializer : GeneratedSerializer<GmtDate> {
        override val descriptor: kotlinx.serialization.descriptors.SerialDescriptor

        init {
            // The count 9 must match the number of addElement calls, and false marks each element
            // as required, so decoding has no defaults to fall back on.
            val d = PluginGeneratedSerialDescriptor("io.ktor.util.date.GMTDate", this, 9)
            d.addElement("seconds", false)
            d.addElement("minutes", false)
            d.addElement("hours", false)
            d.addElement("dayOfWeek", false)
            d.addElement("dayOfMonth", false)
            d.addElement("dayOfYear", false)
            d.addElement("month", false)
            d.addElement("year", false)
            d.addElement("timestamp", false)
            descriptor = d
        }

        override fun serialize(encoder: kotlinx.serialization.encoding.Encoder, value: GmtDate) {
            val output = encoder.beginStructure(descriptor)
            val s = serializers
            // The write order 0..8 must match the descriptor indices and the when branches in
            // deserialize.
            output.encodeIntElement(descriptor, 0, value.seconds)
            output.encodeIntElement(descriptor, 1, value.minutes)
            output.encodeIntElement(descriptor, 2, value.hours)
            // Only slots 3 and 6 of serializers are filled, so the !! holds for these two indices.
            output.encodeSerializableElement(descriptor, 3, s[3]!!.value, value.dayOfWeek)
            output.encodeIntElement(descriptor, 4, value.dayOfMonth)
            output.encodeIntElement(descriptor, 5, value.dayOfYear)
            output.encodeSerializableElement(descriptor, 6, s[6]!!.value, value.month)
            output.encodeIntElement(descriptor, 7, value.year)
            output.encodeLongElement(descriptor, 8, value.timestamp)
            output.endStructure(descriptor)
        }

        override fun deserialize(decoder: kotlinx.serialization.encoding.Decoder): GmtDate {
            val input = decoder.beginStructure(descriptor)
            val s = serializers
            var seconds = 0
            var minutes = 0
            var hours = 0
            var dayOfWeek: WeekDay? = null
            var dayOfMonth = 0
            var dayOfYear = 0
            var month: Month? = null
            var year = 0
            var timestamp = 0L
            // Bit n is set when index n is decoded; all nine bits together give 0x1ff.
            var bitmap = 0
            var keepGoing = true

            while (keepGoing) {
                // -1 is CompositeDecoder.DECODE_DONE. Indices may arrive in any order, and a
                // repeated index simply overwrites the earlier value.
                when (val idx = input.decodeElementIndex(descriptor)) {
                    -1 -> keepGoing = false
                    0 -> { seconds = input.decodeIntElement(descriptor, 0); bitmap = bitmap or 0x01 }
                    1 -> { minutes = input.decodeIntElement(descriptor, 1); bitmap = bitmap or 0x02 }
                    2 -> { hours = input.decodeIntElement(descriptor, 2); bitmap = bitmap or 0x04 }
                    // The current value is passed as the previous one; it is null on the first
                    // read.
                    3 -> { dayOfWeek = input.decodeSerializableElement(descriptor, 3, s[3]!!.value, dayOfWeek) as WeekDay; bitmap = bitmap or 0x08 }
                    4 -> { dayOfMonth = input.decodeIntElement(descriptor, 4); bitmap = bitmap or 0x10 }
                    5 -> { dayOfYear = input.decodeIntElement(descriptor, 5); bitmap = bitmap or 0x20 }
                    6 -> { month = input.decodeSerializableElement(descriptor, 6, s[6]!!.value, month) as Month; bitmap = bitmap or 0x40 }
                    7 -> { year = input.decodeIntElement(descriptor, 7); bitmap = bitmap or 0x80 }
                    8 -> { timestamp = input.decodeLongElement(descriptor, 8); bitmap = bitmap or 0x100 }
                    else -> throw kotlinx.serialization.UnknownFieldException(idx)
                }
            }
            input.endStructure(descriptor)
            // All nine fields are required.
            if ((bitmap and 0x1ff) != 0x1ff) {
                // Example: input without timestamp leaves bitmap at 0xff, which differs from
                // 0x1ff, so the exception names timestamp as missing.
                throwMissingFieldException(bitmap, 0x1ff, descriptor)
            }
            // The bitmap check above guarantees that dayOfWeek and month were decoded, so these !!
            // cannot fail.
            return GmtDate(seconds, minutes, hours, dayOfWeek!!, dayOfMonth, dayOfYear, month!!, year, timestamp)
        }

        /**
         * The order mirrors the descriptor indices; the enum serializers must stay at positions 3
         * and 6.
         */
        override fun childSerializers(): Array<kotlinx.serialization.KSerializer<*>> {
            val s = serializers
            return arrayOf(
                Int.serializer(),
                Int.serializer(),
                Int.serializer(),
                s[3]!!.value as kotlinx.serialization.KSerializer<*>,
                Int.serializer(),
                Int.serializer(),
                s[6]!!.value as kotlinx.serialization.KSerializer<*>,
                Int.serializer(),
                Long.serializer()
            )
        }
    }

    /**
     * Ordering looks only at timestamp, while the data-class equals compares all nine fields, so
     * two unequal dates can compare as 0.
     */
    override fun compareTo(other: GmtDate): Int = java.lang.Long.compare(timestamp, other.timestamp)

    override fun toString(): String =
        "GMTDate(seconds=$seconds, minutes=$minutes, hours=$hours, dayOfWeek=$dayOfWeek, dayOfMonth=$dayOfMonth" +
            ", dayOfYear=$dayOfYear, month=$month, year=$year, timestamp=$timestamp)"

    companion object {
        /**
         * The size 9 mirrors the element count, but only indices 3 and 6 are filled. PUBLICATION
         * lets concurrent first reads each run the initializer, and the first result is kept for
         * all callers.
         */
        private val serializers = arrayOfNulls<kotlin.Lazy<kotlinx.serialization.KSerializer<Any>>?>(9).apply {
            val publicLazy = kotlin.LazyThreadSafetyMode.PUBLICATION
            this[3] = lazy(publicLazy, SerializerInitializer(1))
            this[6] = lazy(publicLazy, MonthEnumDescriptor())
        }

        init {
            // Evaluated once at class initialisation; the result is not kept.
            io.ktor.util.date.a_2.a(0L)
        }
    }
}
