/*
 * One two-argument function type serves three unrelated bodies chosen by classId: 0 renders the
 * view's helpline, 1 forwards header names and values to a block, and any other id lays out a
 * dialog with its top and bottom content. The constructor taking a VideoEffectsView always sets
 * classId 0 and ignores i; the general constructor stores i as given, so its target must match the
 * body that id selects or the cast throws.
 */
package app.timeline.effects

import app.dialog.DialogContent
import app.AppSettings

class ComposeSwitchLambda : (Any?, Any?) -> Unit {
    val classId: Int
    val target: Any

    constructor(view: VideoEffectsView, i: Int) {
        classId = 0
        target = view
    }

    constructor(target: Any, i: Int) {
        classId = i
        this.target = target
    }

    override fun invoke(obj1: Any?, obj2: Any?) {
        when (classId) {
            0 -> {
                val view = target as VideoEffectsView
                val composer = obj1 as f0.k
                // The second argument is not used, but anything other than an Int throws here.
                obj2 as Int
                view.renderHelpline(composer, f0.O0_2.a(1))
            }
            1 -> {
                val block = target as G8.b_2
                val key = obj1 as String
                @Suppress("UNCHECKED_CAST")
                val values = obj2 as List<String>
                // Content-Length and Content-Type are skipped entirely.
                when (key) {
                    "Content-Length" -> Unit
                    "Content-Type" -> Unit
                    else -> {
                        // Some headers are passed on one value at a time, the rest joined into one value
                        if (Tb.q_2.a.contains(key)) {
                            for (value in values) {
                                block.invoke(key, value)
                            }
                        } else {
                            // Example: "Accept" with ["a", "b"] becomes "a,b", while "Cookie" with
                            // ["x=1", "y=2"] becomes "x=1; y=2".
                            block.invoke(key, values.joinToString(if ("Cookie" == key) "; " else ","))
                        }
                    }
                }
            }
            else -> {
                val dialog = target as DialogContent
                val composer = obj1 as f0.k
                val changed = obj2 as Int
                // The first argument is bit 0 of changed and the second tests whether the low two
                // bits differ from 2: changed 3 passes 1 and true, changed 2 passes 0 and false.
                if (composer.p(changed and 1, (changed and 3) != 2)) {
                    val width = dialog.settings.dp(296.0f)
                    val modifier = androidx.compose.foundation.layout.e_2.g(
                        androidx.compose.foundation.a_2.b(
                            androidx.compose.foundation.layout.f_2.e(
                                androidx.compose.foundation.layout.f_2.m(androidx.compose.ui.d_2.a_2.l, width),
                                dialog.settings.dp(270.0f)
                            ),
                            AppSettings.colors.dialogBackground,
                            M.g_2.a(dialog.settings.dp(16.0f))
                        ),
                        dialog.settings.dp(20.0f)
                    )
                    val measurePolicy = G.v_2.a(
                        G.e_2.i(dialog.settings.dp(16.0f), r0.d_2.a_2.k),
                        r0.d_2.a_2.n,
                        composer,
                        48
                    )
                    val hashCode = composer.k().hashCode()
                    val localMap = composer.n()
                    val materialized = androidx.compose.ui.c_2.c(modifier, composer)
                    // Emits the layout node that holds both dialog sections
                    val nodeFactory = R0.e_2.a_2.b_5
                    // A null j() ends this body with a NullPointerException after f0.g_2.t() runs.
                    if (composer.j() == null) {
                        f0.g_2.t()
                        throw NullPointerException()
                    }
                    composer.C()
                    if (composer.g()) {
                        composer.m(nodeFactory)
                    } else {
                        composer.o()
                    }
                    f0.D1_2.b(R0.e_2.a_2.e, composer, measurePolicy)
                    f0.D1_2.b(R0.e_2.a_2.d_4, composer, localMap)
                    val setHash = R0.e_2.a_2.f
                    // The hash is written only when g() is true or x() differs from the hash read
                    // earlier, so an unchanged hash is not rewritten.
                    if (composer.g() || composer.x() != hashCode) {
                        G.t0_2.a(hashCode, composer, hashCode, setHash)
                    }
                    f0.D1_2.b(R0.e_2.a_2.c_4, composer, materialized)
                    // Top content is emitted before bottom content, which fixes their order inside
                    // the node, and r() must follow both.
                    dialog.renderTopContent(composer, 0)
                    dialog.renderBottomContent(composer, 0)
                    composer.r()
                } else {
                    composer.E()
                }
            }
        }
    }
}
