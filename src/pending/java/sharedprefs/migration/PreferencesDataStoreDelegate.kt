/*
 * Lazily builds one store per delegate and caches it, so every read of the property returns the
 * same instance. The first read uses the application context to produce migrations and a file
 * named name plus ".preferences_pb". It then builds the object from that storage, the migrations,
 * the serializer and scope, and wraps it before caching.
 */
package sharedprefs.migration

import android.content.Context
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

class PreferencesDataStoreDelegate(
    private val name: String,
    private val serializer: Z1.a_2<c2.f_2>,
    private val produceMigrations: (Context) -> List<Y1.e_2<c2.f_2>>,
    private val scope: ke.E_2
) : ReadOnlyProperty<Context, Y1.j_2<c2.f_2>> {

    /**
     * Volatile so a value published inside the lock is visible to the unlocked first read of
     * getValue.
     */
    @Volatile
    private var cachedDataStore: c2.d_2? = null
    private val lock = Any()

    override fun getValue(thisRef: Context, property: KProperty<*>): Y1.j_2<c2.f_2> {
        return cachedDataStore ?: synchronized(lock) {
            // Checked again under the lock so that two threads which both saw null build only one
            // store.
            if (cachedDataStore == null) {
                // Uses the application context so the cached object holds no reference to the
                // caller's possibly shorter-lived context.
                val applicationContext = thisRef.applicationContext
                val migrations = produceMigrations(applicationContext)
                val storage = Y1.O_2(
                    c2.g_2.a,
                    Y1.M_2.m,
                    c2.e_2 {
                        X1.a_2.a(applicationContext, "$name.preferences_pb")
                    }
                )
                val preferenceDataStore = c2.d_2(
                    Y1.n_2(
                        storage,
                        listOf(Y1.f_2(migrations, null)),
                        serializer,
                        scope
                    )
                )
                cachedDataStore = c2.d_2(preferenceDataStore)
            }
            cachedDataStore!!
        }
    }
}
