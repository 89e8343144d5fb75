/*
 * Resumption state for SharedPreferencesMigration.shouldMigrate. It holds the migration, the last
 * result and a label. The file-level suppressions let it reach the library's internal members.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.prefs.migration

import androidx.datastore.migrations.SharedPreferencesMigration
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class ShouldMigrateContinuation(
    val migration: SharedPreferencesMigration<Any?>,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {
    var onwer: SharedPreferencesMigration<*>? = null
    var result: Result<Any?>? = null
    var label = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // ORing in Integer.MIN_VALUE sets the sign bit and keeps the lower bits; for example,
        // label 0 becomes -2147483648.
        label = label or Integer.MIN_VALUE
        // Re-enters shouldMigrate with this continuation as its completion
        @Suppress("UNCHECKED_CAST")
        return (migration::shouldMigrate as (Any?, Continuation<Any?>) -> Any?)(null, this)
    }
}
