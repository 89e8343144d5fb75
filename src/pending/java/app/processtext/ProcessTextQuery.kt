/*
 * A Function1 whose behavior is chosen by kind. Kind 0 takes a Context and returns the activities
 * that handle ACTION_PROCESS_TEXT for plain text, filtered as noted below. Kind 1 only casts its
 * argument to ScopeBlock and returns Unit. Any other kind turns a map entry into an m_2 built from
 * the key's a and the entry's value. Each branch throws ClassCastException when p1 has the wrong
 * type.
 */
package app.processtext

import android.content.Context
import android.content.Intent
import editor.attributes.f_2
import editor.attributes.m_2
import scope.ScopeBlock

class ProcessTextQuery(val kind: Int) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                val context = p1 as Context
                val pm = context.packageManager
                val intent = Intent().setAction(Intent.ACTION_PROCESS_TEXT).setType("text/plain")
                val list = pm.queryIntentActivities(intent, 0)
                // Keeps this app's own activities and exported ones whose permission is granted.
                val result = ArrayList<android.content.pm.ResolveInfo>(list.size)
                for (i in 0 until list.size) {
                    val info = list[i]
                    val pkg = info.activityInfo.packageName
                    if (context.packageName == pkg) {
                        result.add(info)
                    } else if (info.activityInfo.exported) {
                        val perm = info.activityInfo.permission
                        if (perm == null || context.checkSelfPermission(perm) == android.content.pm.PackageManager.PERMISSION_GRANTED) {
                            result.add(info)
                        }
                    }
                }
                return result
            }
            1 -> {
                // The cast throws for anything that is not a ScopeBlock. On success the result is
                // always Unit.
                p1 as ScopeBlock
                return Unit
            }
            else -> {
                // Both casts throw ClassCastException if p1 is not a Map.Entry or its key is not
                // an f_2.
                val entry = p1 as Map.Entry<*, *>
                return m_2(
                    (entry.key as f_2).a,
                    entry.value,
                )
            }
        }
    }
}
