/*
 * Supplies the default SchedulerConfig and groups stateless static helpers: forwarding a pointer
 * event to a velocity tracker, a dot product, converting micro-units to whole units and scaling a
 * price by plan id, and a least-squares polynomial fit. The fit builds on dot for both its
 * orthogonalisation and its back substitution. No state is shared between calls.
 */
package app.pricing

import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.util.VelocityTracker
import androidx.compose.ui.input.pointer.util.addPointerInputChange
import billing.ProductItem
import checks.Preconditions

import com.google.android.datatransport.runtime.dagger.internal.Factory
import com.google.android.datatransport.runtime.scheduling.jobscheduling.SchedulerConfig
import com.google.android.datatransport.runtime.time.WallTimeClock

class JobSchedulingConfigFactory : Factory<SchedulerConfig> {
    override fun get(): SchedulerConfig = SchedulerConfig.getDefault(WallTimeClock())

    companion object {
        @JvmStatic
        fun addPointerInputChange(tracker: VelocityTracker, event: PointerInputChange, offset: Long) {
            tracker.addPointerInputChange(event)
        }

        @JvmStatic
        fun dot(first: FloatArray, second: FloatArray): Float {
            // The length comes from first alone, so second must have at least as many elements;
            // any extra elements are ignored.
            val length = first.size
            var sum = 0.0f
            for (i in 0 until length) {
                sum += first[i] * second[i]
            }
            return sum
        }

        // Multiplies the priced product's price by a factor chosen from the plan's product id
        @JvmStatic
        fun computeAnnualPrice(plan: ProductItem, pricedProduct: ProductItem): Double? {
            // For example, priceMicros 2,990,000 gives 2.99; a "yearly_premium" plan makes that
            // 155.48, and an unlisted product id returns 2.99 unchanged.
            var price: Double = microsToUnits(pricedProduct.priceMicros.toDouble())!!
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
                Preconditions.checkArgument("At least one point must be provided")
            }
            // The degree is capped by the sample count: two samples give a line, one sample gives
            // a constant.
            var degree = 2
            if (2 >= sampleCount) {
                degree = sampleCount - 1
            }
            val termCount = degree + 1
            // powers[i][h] holds x[h] raised to i, one row per polynomial term.
            val powers = Array(termCount) { FloatArray(sampleCount) }
            for (h in 0 until sampleCount) {
                powers[0][h] = 1.0f
                for (i in 1 until termCount) {
                    powers[i][h] = powers[i - 1][h] * x[h]
                }
            }
            val q = Array(termCount) { FloatArray(sampleCount) }
            val r = Array(termCount) { FloatArray(termCount) }
            for (j in 0 until termCount) {
                val column = q[j]
                powers[j].copyInto(column, 0, 0, sampleCount)
                // Each column is orthogonalised against the already normalised q columns, giving
                // the Q of a QR decomposition.
                for (i in 0 until j) {
                    val previous = q[i]
                    val projection = dot(column, previous)
                    for (h in 0 until sampleCount) {
                        column[h] -= previous[h] * projection
                    }
                }
                var norm = Math.sqrt(dot(column, column).toDouble()).toFloat()
                // The floor prevents division by zero when columns are dependent, as with all x
                // values equal.
                if (norm < 1e-06f) {
                    norm = 1e-06f
                }
                val inverseNorm = 1.0f / norm
                for (h in 0 until sampleCount) {
                    column[h] *= inverseNorm
                }
                val rRow = r[j]
                for (i in 0 until termCount) {
                    rRow[i] = if (i < j) 0.0f else dot(column, powers[i])
                }
            }
            // Back substitution
            for (i in degree downTo 0) {
                // Solves R·c = Qᵀ·y from the highest coefficient down. For example, x = {0, 1} and
                // y = {1, 3} give coefficients {1, 2}, that is y = 1 + 2x.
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
