/*
 * Adds one menu entry to target's a for each activity returned by the shared process-text query,
 * using each activity's label. Nothing is added when C0_2.c(range) is true or node is empty.
 * Otherwise the entries are framed by an f_2.b entry before and after them.
 */
package app.processtext

import Q.d_2
import Q.f_2
import android.content.Context
import b1.C0_2

object ProcessTextMenuBuilder {
    fun addProcessTextItems(
        target: P.a_2,
        context: Context,
        multiline: Boolean,
        node: String,
        range: Long,
    ) {
        if (!C0_2.c(range) && node.length != 0) {
            val pm = context.packageManager
            val apps = ProcessTextHolder.processTextQuery.invoke(context) as List<android.content.pm.ResolveInfo>
            // With no matching activities not even the f_2.b entries are added.
            if (apps.isNotEmpty()) {
                val count = apps.size
                target.a.g(f_2.b)
                for (i in 0 until count) {
                    val info = apps[i]
                    val position = Q.a_2(i)
                    val label = info.loadLabel(pm).toString()
                    // Each entry gets an ItemLauncher holding the context, the resolved activity,
                    // multiline, node and range.
                    val launcher = ItemLauncher(context, info, multiline, node, range)
                    target.a.g(d_2(position, label, 0, launcher))
                }
                target.a.g(f_2.b)
            }
        }
    }
}
