/*
 * Behaves as a zero-argument callback chosen by variant. Variant 0 calls onAdjustmentChange and
 * variant 1 invokes a wrapped function, both returning Unit; any other value returns a slice of an
 * O_2's q.
 */
package app.adjustment

class LazyUrlPart(val target: Any?, val variant: Int) : (() -> Any?) {
    override fun invoke(): Any? {
        return when (variant) {
            0 -> {
                (target as AdjustmentPanel).onAdjustmentChange()
                Unit
            }
            1 -> {
                (target as Function0<*>).invoke()
                Unit
            }
            else -> {
                // Text between '?' and '#', empty when there is no '?'
                val text = (target as net.gardarel.O_2).q
                // indexOf returns -1 when there is no '?', so adding 1 makes start 0 in exactly
                // that case. For example, "a?b=1#c" gives start 2 and end 5, and the result is
                // "b=1".
                val start = text.indexOf('?') + 1
                val query: String
                if (start == 0) {
                    query = ""
                } else {
                    val end = text.indexOf('#', start)
                    if (end == -1) {
                        query = text.substring(start)
                    } else {
                        query = text.substring(start, end)
                    }
                }
                query
            }
        }
    }

}
