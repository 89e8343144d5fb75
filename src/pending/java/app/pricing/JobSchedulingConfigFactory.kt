package app.pricing

import androidx.compose.ui.input.pointer.util.VelocityTracker
import billing.ProductItem
import checks.Preconditions
import config.ConfigBuilder
import geometry.OffsetValue
import inject.Provider
import pointer.PointerChange
import pointer.changedToDown
import pointer.changedToUp

import com.google.android.datatransport.Priority
import com.google.android.datatransport.runtime.scheduling.jobscheduling.SchedulerConfig

import java.util.Arrays
import java.util.Collections
import java.util.HashMap
import java.util.HashSet

/**
 * Supplies the scheduler configuration, with one entry for each Priority value.
 */
class JobSchedulingConfigFactory : Provider {
    override fun get(): SchedulerConfig? {
        val configBuilder = ConfigBuilder()
        val map: MutableMap<Priority?, com.google.android.datatransport.runtime.scheduling.jobscheduling.b_2> =
            HashMap<Priority?, com.google.android.datatransport.runtime.scheduling.jobscheduling.b_2>()
        val flags: Set<SchedulerConfig.Flag?>? = Collections.emptySet<SchedulerConfig.Flag?>()
        if (flags == null) {
            throw NullPointerException("Null flags")
        }
        // The values are milliseconds: 30 * 1000 is 30,000 ms (30 s), and 24 * 60 * 60 * 1000 is
        // 86,400,000 ms (one day). This entry gets the empty flag set.
        map[Priority.DEFAULT] =
            com.google.android.datatransport.runtime.scheduling.jobscheduling.b_2(
                30 * 1000L,
                24 * 60 * 60 * 1000L,
                flags
            )
        if (flags == null) {
            throw NullPointerException("Null flags")
        }
        // HIGHEST uses 1,000 ms (1 s) as its first value and the same one-day second value.
        map[Priority.HIGHEST] =
            com.google.android.datatransport.runtime.scheduling.jobscheduling.b_2(
                1 * 1000L,
                24 * 60 * 60 * 1000L,
                flags
            );
        if (flags == null) {
            throw NullPointerException("Null flags")
        }
        // VERY_LOW is the only entry with a flag, DEVICE_IDLE, and its set is unmodifiable.
        val idleFlags: Set<SchedulerConfig.Flag?>? = Collections.unmodifiableSet(
            HashSet<SchedulerConfig.Flag?>(
                Arrays.asList<SchedulerConfig.Flag?>(
                    SchedulerConfig.Flag.DEVICE_IDLE
                )
            )
        )
        if (idleFlags == null) {
            throw NullPointerException("Null flags")
        }
        // Both values here are one day, 86,400,000 ms.
        map[Priority.VERY_LOW] =
            com.google.android.datatransport.runtime.scheduling.jobscheduling.b_2(
                24 * 60 * 60 * 1000L,
                24 * 60 * 60 * 1000L,
                idleFlags
            );
        // Every Priority constant needs an entry, so a constant added to Priority without one here
        // makes get() throw.
        if (map.keys.size < Priority.values().size) {
            throw IllegalStateException("Not all priorities have been configured")
        }
        HashMap<Priority?, Any?>()
        return com.google.android.datatransport.runtime.scheduling.jobscheduling.a_2(
            configBuilder,
            map
        )

    }

    companion object {
        @JvmStatic
        fun addPointerInputChange(tracker: VelocityTracker, event: PointerChange, offset: Long) {
            val yTracker = tracker.yVelocityTracker
            val xTracker = tracker.xVelocityTracker
            val changedToDown = event.changedToDown()
            val uptime = event.uptimeMillis
            // A new press clears the samples left from any earlier gesture.
            if (changedToDown) {
                tracker.resetTracking()
            }
            // An up event adds no samples of its own.
            if (!event.changedToUp()) {
                val historical = event.historical ?: emptyList()
                val size = historical.size
                for (i in 0 until size) {
                    val change = historical[i]
                    val time = change.uptimeMillis
                    val position = OffsetValue.offsetBy(change.position, offset)
                    // The packed offset holds x in the high 32 bits and y in the low 32 bits
                    xTracker.addDataPoint(time, Float.fromBits((position shr 32).toInt()))
                    yTracker.addDataPoint(time, Float.fromBits((position and 0xffffffffL).toInt()))
                }
                // The current position goes in after the historical ones, so samples stay in time
                // order.
                val position = OffsetValue.offsetBy(event.position, offset)
                xTracker.addDataPoint(uptime, Float.fromBits((position shr 32).toInt()))
                yTracker.addDataPoint(uptime, Float.fromBits((position and 0xffffffffL).toInt()))
            }
            // Lifting more than 40 ms after the previous recorded event clears the tracking.
            if (event.changedToUp() && uptime - tracker.lastMoveEventTimeStamp > 40L) {
                tracker.resetTracking()
            }
            // This timestamp is updated on every call, including for down and up events.
            tracker.lastMoveEventTimeStamp = uptime
        }

        @JvmStatic
        fun dot(first: FloatArray, second: FloatArray): Float {
            val length = first.size
            var sum = 0.0f
            for (i in 0 until length) {
                sum += first[i] * second[i]
            }
            return sum
        }

        // Multiplies the priced product's price by a factor chosen from the plan's product id
        @JvmStatic
        fun scaledPrice(plan: ProductItem, pricedProduct: ProductItem): Double? {
            // Micros become units, so 4,990,000 micros gives 4.99.
            var price: Double = microsToUnits(pricedProduct.priceAmountMicros.toDouble())!!
            // With a yearly id, 4.99 becomes 259.48. Any id not listed leaves the price unscaled.
            when (plan.productId) {
                "lifetime_premium", "lifetime_premium_offer" -> price *= 104.0
                "yearly_premium", "yearly_premium_without_trial" -> price *= 52.0
                "monthly_premium", "monthly_premium_without_trial" -> price *= 4.0
            }
            return price
        }

        @JvmStatic
        fun microsToUnits(micros: Double): Double? {
            return micros / 1E06
        }

        // Least-squares polynomial fit of degree up to 2, solved by QR decomposition
        @JvmStatic
        fun polyFitLeastSquares(x: FloatArray, y: FloatArray, sampleCount: Int, coefficients: FloatArray) {
            if (sampleCount == 0) {
                Preconditions.reportIllegalArgument("At least one point must be provided")
            }
            // One or two samples lower the degree to 0 or 1, so termCount never exceeds
            // sampleCount.
            var degree = 2
            if (2 >= sampleCount) {
                degree = sampleCount - 1
            }
            val termCount = degree + 1
            // powers[i][h] holds x[h] to the power i, and row 0 is all ones.
            val powers = Array(termCount) { FloatArray(sampleCount) }
            for (h in 0 until sampleCount) {
                powers[0][h] = 1.0f
                for (i in 1 until termCount) {
                    powers[i][h] = powers[i - 1][h] * x[h]
                }
            }
            val q = Array(termCount) { FloatArray(sampleCount) }
            val r = Array(termCount) { FloatArray(termCount) }
            // Each column of q is the power column with its projections on the earlier q columns
            // removed, then scaled to unit length.
            for (j in 0 until termCount) {
                val column = q[j]
                powers[j].copyInto(column, 0, 0, sampleCount)
                for (i in 0 until j) {
                    val previous = q[i]
                    val projection = dot(column, previous)
                    for (h in 0 until sampleCount) {
                        column[h] -= previous[h] * projection
                    }
                }
                var norm = Math.sqrt(dot(column, column).toDouble()).toFloat()
                // The norm is floored at 1e-6 so dependent columns, such as those from repeated x
                // values, never divide by zero.
                if (norm < 1e-06f) {
                    norm = 1e-06f
                }
                val inverseNorm = 1.0f / norm
                for (h in 0 until sampleCount) {
                    column[h] *= inverseNorm
                }
                val rRow = r[j]
                for (i in 0 until termCount) {
                    // r is upper triangular, with zero entries below the diagonal.
                    rRow[i] = if (i < j) 0.0f else dot(column, powers[i])
                }
            }
            // Back substitution
            for (i in degree downTo 0) {
                // This solves r·c = qᵀ·y from the highest coefficient down. coefficients needs
                // degree + 1 slots, and entries past degree stay untouched.
                var value = dot(q[i], y)
                val rRow = r[i]
                val next = i + 1
                if (next <= degree) {
                    var j = degree
                    while (true) {
                        value -= rRow[j] * coefficients[j]
                        if (j == next) {
                            break
                        }
                        j--
                    }
                }
                coefficients[i] = value / rRow[i]
            }
        }
    }
}
