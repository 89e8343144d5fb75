/*
 * On a(), calls i(null) on each job in list order.
 */
package app.editor.compose

import f0.M_2
import ke.m0_2

class JobCanceller(
    private val jobs: List<m0_2>,
) : M_2 {
    override fun a() {
        jobs.forEach { it.i(null) }
    }
}
