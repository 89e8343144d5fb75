/*
 * Behaves as a zero-argument callback: variant 0 calls onAdjustmentChange, variant 1 invokes a
 * wrapped function, and any other value returns a slice of an O_2's q, guarded by n.
 */
package app.adjustment

class UrlHostGetter(val target: Any?, val variant: Int) : (() -> Any?) {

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
                // Text after the scheme up to the first ':' or '@'
                val url = target as net.gardarel.O_2
                val text = url.q
                val user = url.n
                val result: String?
                if (user == null) {
                    result = null
                } else if (user.length == 0) {
                    result = ""
                } else {
                    val start = url.t.l.length + 3
                    result = text.substring(start, text.indexOfAny(charArrayOf(':', '@'), start))
                }
                result
            }
        }
    }

}
