/*
 * Draws one message string as a text label inside a box with the theme background and scaled
 * padding. It builds the modifier chain first. It then emits a layout node through the composer
 * and applies its policy, locals, key hash and modifier in that order. Last, it emits the label
 * before the closing composer.r() call.
 */
package app.melririo.viewmodel

import G.t0_2
import app.AppSettings
import app.editor.model.TextAttributeModel
import app.editor.toolmenu.TextStyles
import f0.D1_2

class MessageTextContent(
    val renderer: SoundAudioSheetView
) : Tc.r_2<x.m_2, String, f0.k, Int, Unit> {
    override fun d(
        scope: x.m_2,
        message: String,
        composer: f0.k,
        changed: Int
    ) {
        val wrapped = androidx.compose.foundation.layout.f_2.p(androidx.compose.ui.d_2.a_2.l, null, 3)
        val theme = AppSettings.theme
        // The background uses theme.backgroundColor with a shape built from 8 scaled units;
        // padding is chained after it, with 20 scaled units and 16 for the vertical.
        val background = androidx.compose.foundation.a_2.b(
            wrapped,
            theme.backgroundColor,
            M.g_2.a(AppSettings.scaleDimension(8.0f))
        )
        val vertical = AppSettings.scaleDimension(16.0f)
        val padded = androidx.compose.foundation.layout.e_2.h(background, AppSettings.scaleDimension(20.0f), vertical)
        val policy = G.k.d(r0.d_2.a_2.e, false)
        val keyHash = composer.k().hashCode()
        val locals = composer.n()
        val modifier = androidx.compose.ui.c_2.c(padded, composer)
        val nodeFactory = R0.e_2.a_2.b_5
        if (composer.j() == null) {
            f0.g_2.t()
        }
        // Layout node: create or reuse it, then set its policy, locals and modifier
        composer.C()
        if (composer.g()) {
            composer.m(nodeFactory)
        } else {
            composer.o()
        }
        D1_2.b(R0.e_2.a_2.e, composer, policy)
        D1_2.b(R0.e_2.a_2.d_4, composer, locals)
        val setKeyHash = R0.e_2.a_2.f
        if (composer.g() || composer.x() != keyHash) {
            t0_2.a(keyHash, composer, keyHash, setKeyHash)
        }
        D1_2.b(R0.e_2.a_2.c_4, composer, modifier)
        val componentFactory = renderer.componentFactory
        val editorComponents = MelriRioSingletons.editorComponents
        val textColor = theme.textColor
        val style = TextStyles.body
        // The colour comes from the same theme snapshot read for the background, so both follow
        // one read of AppSettings.theme.
        componentFactory.TextLabel(
            TextAttributeModel(message, style, textColor, null, null, null, 504),
            false,
            null,
            composer,
            0,
            6
        )
        composer.r()
    }
}
