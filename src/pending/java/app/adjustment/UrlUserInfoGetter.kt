/*
 * Behaves as a zero-argument callback: variant 0 calls onCancel and returns Unit, variant 1
 * returns the result of V() on a U.l_2, and any other value slices q, guarded by o.
 */
package app.adjustment

class UrlUserInfoGetter(val target: Any?, val variant: Int) : (() -> Any?) {

    override fun invoke(): Any? {
        return when (variant) {
            0 -> {
                (target as AdjustmentPanel).onCancel()
                Unit
            }
            1 -> (target as U.l_2).V()
            else -> {
                // Text between the ':' after the scheme and the first '@'
                val url = target as net.gardarel.O_2
                val text = url.q
                val password = url.o
                val result: String?
                if (password == null) {
                    result = null
                } else if (password.length == 0) {
                    result = ""
                } else {
                    result = text.substring(text.indexOf(':', url.t.l.length + 3) + 1, text.indexOf('@'))
                }
                result
            }
        }
    }

}
