/*
 * Behaves as a zero-argument callback chosen by variant. Variant 0 selects "Brightness" and
 * returns Unit; any other value returns a slice of q taken from the wrapped O_2.
 */
package app.adjustment

 class BrightnessAction(val target: Any?, val variant: Int)  :(() -> Any?){

        override fun invoke(): Any? {
            return when (variant) {
                0 -> {
                    (target as AdjustmentPanel).adjustmentState.selection.select("Brightness")
                    Unit
                }
                else -> {
                    // Text from the first '/' after the scheme up to '#'
                    val url = target as net.gardarel.O_2
                    val text = url.q
                    val start = text.indexOf('/', url.t.l.length + 3)
                    val path: String
                    if (start == -1) {
                        // If no '/' is found past the start point, the result is an empty string
                        // rather than null.
                        path = ""
                    } else {
                        val end = text.indexOf('#', start)
                        if (end == -1) {
                            path = text.substring(start)
                        } else {
                            path = text.substring(start, end)
                        }
                    }
                    path
                }
            }
        }
    }
