package app.gesture

import androidx.compose.ui.input.pointer.PointerId
import androidx.compose.ui.geometry.Offset
import kotlin.math.atan2
import kotlin.math.sqrt

class PointVector {

    var offsetX: Float = 0f
    var offsetY: Float = 0f

    companion object {
        /// Returns the distance between the first two points in the set.
        @JvmStatic
        fun distance(
            points: Map<PointerId, Offset>,
            keys: Set<PointerId>
        ): Float {
            // Each point is one packed Long: x float bits in the high 32, y in the low 32. A key
            // missing from points counts as (0, 0).
            val pair = keys.map {
                // Extract the offset from the map of points
                val offset = points[it]
                // Unpack the packed coordinates if the offset exists, otherwise use 0f
                (if (offset != null) Float.fromBits((offset.packedValue shr 32).toInt()) else 0f) to
                    (if (offset != null) Float.fromBits((offset.packedValue and 0xffffffffL).toInt()) else 0f)
            }

            // Needs at least two keys or this throws; further keys are ignored.
            val (a, b) = pair[0] to pair[1]
            // E.g. (3, 4) and (0, 0) give sqrt(25) = 5.
            val distance = (a.first - b.first) * (a.first - b.first) + (a.second - b.second) * (a.second - b.second)
            return sqrt(distance)
        }

        /// Returns the angle between the first two points in the set.
        @JvmStatic
        fun angle(
            points: Map<PointerId, Offset>,
            keys: Set<PointerId>
        ): Float {
            // Get the first two points in the set and calculate the angle between them in degrees.
            val pair = keys.map {
                val offset = points[it]
                (if (offset != null) Float.fromBits((offset.packedValue shr 32).toInt()) else 0f) to
                    (if (offset != null) Float.fromBits((offset.packedValue and 0xffffffffL).toInt()) else 0f)
            }
            val (a, b) = pair[0] to pair[1]
            val dx = a.first - b.first
            val dy = a.second - b.second
            // Degrees of a relative to b, within -180..180; set order decides which point is a.
            return ((atan2(dy, dx) * (180 / Math.PI)) % 360).toFloat()
        }
    }

}
