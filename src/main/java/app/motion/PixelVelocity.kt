package app.motion

/**
 * Represents a velocity in pixels per second.
 */
@kotlin.jvm.JvmInline
value class PixelVelocity(val packedValue: Long) {
    companion object {
        /**
         * Bit 1 of [mask] takes x from [value] instead of [x], bit 2 takes y from [value] instead of [y].
         */
        fun copy(x: Float, y: Float, mask: Int, value: Long): Long {
            // Mask 3 takes both components from value; mask 0 ignores value entirely.
            val newX =  if(mask and 1 != 0)
                getX(value)
            else x

            val newY = if (mask and 2 != 0)
                getY(value)
            else y

            // x fills the high 32 bits and y the low 32. Masking y's raw bits stops a negative int
            // from sign-extending over x.
            return (newX.toRawBits().toLong() shl 32) or
                    (newY.toRawBits().toLong() and 0xffffffffL)

        }
        /**
         * The horizontal component of [packedValue] in pixels per second.
         */
        fun getX(packedValue:Long): Float {
            // The shift moves x's bits into the low half, and toInt drops everything above them.
            return Float.fromBits((packedValue shr 32).toInt())

        }

        /**
         * The vertical component of [packedValue] in pixels per second.
         */
        fun getY(packedValue:Long): Float {
            return Float.fromBits((packedValue and 0xffffffffL).toInt())
        }

        /**
         * Works component by component, e.g. (3, 4) minus (1, 1) packs (2, 3).
         */
        fun minus(a: Long, b: Long): Long {
            val newX = getX(a) - getX(b)
            val newY = getY(a) - getY(b)
            return (newX.toRawBits().toLong() shl 32) or
                    (newY.toRawBits().toLong() and 0xffffffffL)
        }

        fun plus(a: Long, b:Long): Long {
            val newX = getX(a) + getX(b)
            val newY = getY(a) + getY(b)
            return (newX.toRawBits().toLong() shl 32) or
                    (newY.toRawBits().toLong() and 0xffffffffL)
        }

        /**
         * Returns a velocity vector whose components are those of [a] multiplied by [b].
         */
        fun times(a: Long, b: Float): Long {
            // A product beyond Float range becomes infinite in its own half and never spills into
            // the other component.
            val newX = getX(a) * b
            val newY = getY(a) * b
            return (newX.toRawBits().toLong() shl 32) or
                    (newY.toRawBits().toLong() and 0xffffffffL)
        }

        fun format(packedValue: Long) = "(${getX(packedValue)}, ${getY(packedValue)}) px/sec"

    }

    override fun toString() = format(packedValue)

}
