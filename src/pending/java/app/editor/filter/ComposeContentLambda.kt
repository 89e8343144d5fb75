/*
 * A function object that picks one of three bodies by kind and casts its target to the type that
 * body expects, so a kind paired with the wrong target fails with ClassCastException. Kind 0
 * forwards to FilterView.induceNoise and kind 1 builds a card for ExportMetaDataSettingsView. Any
 * other kind forwards to EnhanceSheet.enhanceContent. The kind 1 card is one column node holding
 * three row nodes: a clickable icon row, a title row and a body row. Each node is opened with the
 * same sequence of composer calls and closed by composer.r(). Every branch returns Unit.
 */
package app.editor.filter

import G.m0_2
import G.t0_2
import actions.ActionLambda
import androidx.compose.foundation.layout.HorizontalAlignElement
import b1.E0_2
import com.draranor.editor.data.enums.IconSizeType
import components.IconSpec
import components.TextSpec
import editor.ExportMetaDataSettingsView
import f0.D1_2
import f0.O0_2
import sheets.EnhanceSheet
import styles.IconSet
import app.editor.toolmenu.TextStyles
import app.editor.model.AppTheme

// The first constructor argument is ignored
class ComposeContentLambda(
    flags: Int,
    private val kind: Int,
    private val target: Any,
) : (Any?, Any?) -> Any {

    /**
     * Fixes kind to 1, so an ExportMetaDataSettingsView built this way always takes the card
     * branch.
     */
    constructor(receiver: ExportMetaDataSettingsView) : this(0, 1, receiver)

    /**
     * composerValue is cast to f0.k in every branch, while changedValue is read only by kind 1 and
     * must then be an Int.
     */
    override operator fun invoke(composerValue: Any?, changedValue: Any?): Any = when (kind) {
        0 -> {
            val view = target as FilterView
            val composer = composerValue as f0.k
            // The FilterView does the drawing; this branch only forwards the composer and the
            // value from O0_2.a(1).
            view.induceNoise(composer, O0_2.a(1))
            Unit
        }
        1 -> {
            val view = target as ExportMetaDataSettingsView
            val composer = composerValue as f0.k
            val changed = changedValue as Int
            // composer.p receives bit 0 of changed and whether bits 0–1 differ from 2, so changed
            // = 2 passes false as the second argument; when p returns false the whole card is
            // skipped and only composer.E() runs.
            if (composer.p(changed and 1, (changed and 3) != 2)) {
                // Card: a clickable icon row, a title row and an explanation row
                val shape = M.g_2.a(AppTheme.dp(1.0f))
                val modifierBase = androidx.compose.ui.d_2.a_2.l
                // The base modifier is first combined with the 1 dp shape and then passed through
                // two layout helpers with 228 dp and 248 dp, giving the card its fixed size before
                // the background is applied.
                val sized = androidx.compose.foundation.layout.f_2.e(
                    androidx.compose.foundation.layout.f_2.m(Lb.p_2.c(modifierBase, shape), AppTheme.dp(228.0f)),
                    AppTheme.dp(248.0f),
                )
                val colors = AppTheme.colors
                val background = androidx.compose.foundation.a_2.b(sized, colors.background, androidx.compose.ui.graphics.f_2.a)
                val columnArrangement = G.e_2.c
                val centerHorizontally = r0.d_2.a_2.n
                // The column stacks its children with G.e_2.c and centres them horizontally; the
                // same centring value is reused below for the title and body rows.
                val columnPolicy = G.v_2.a(columnArrangement, centerHorizontally, composer, 48)
                // This key is compared at the setCompositeKey step, so t0_2.a reruns only when the
                // key changes or the node is new.
                val columnKey = composer.k().hashCode()
                val columnLocals = composer.n()
                val columnModifier = androidx.compose.ui.c_2.c(background, composer)
                val nodeFactory = R0.e_2.a_2.b_5
                // Opening a node requires a non-null composer.j(); otherwise f0.g_2.t() is called
                // and a NullPointerException stops the build, and the three row blocks below
                // repeat the same guard.
                if (composer.j() == null) {
                    f0.g_2.t()
                    throw NullPointerException()
                }
                composer.C()
                // When composer.g() is true the node is created from nodeFactory with m();
                // otherwise o() is called instead.
                if (composer.g()) {
                    composer.m(nodeFactory)
                } else {
                    composer.o()
                }
                // The setters run in a fixed order (measure policy, locals, composite key,
                // modifier), and each row below repeats that order after opening its node.
                val setMeasurePolicy = R0.e_2.a_2.e
                D1_2.b(setMeasurePolicy, composer, columnPolicy)
                val setLocals = R0.e_2.a_2.d_4
                D1_2.b(setLocals, composer, columnLocals)
                val setCompositeKey = R0.e_2.a_2.f
                // The key is written when the node is new or when the value read by x() no longer
                // equals columnKey.
                if (composer.g() || composer.x() != columnKey) {
                    t0_2.a(columnKey, composer, columnKey, setCompositeKey)
                }
                val setModifier = R0.e_2.a_2.c_4
                D1_2.b(setModifier, composer, columnModifier)

                // The icon row has 8 dp from e_2.g and uses alignment r0.d_2.a_2.o. The title and
                // body rows use the column's centring value instead.
                val iconRowBase = androidx.compose.foundation.layout.e_2.g(modifierBase, AppTheme.dp(8.0f))
                    .O(HorizontalAlignElement(r0.d_2.a_2.o))
                // The value read by x() is kept unless it equals the sentinel empty; in that case
                // a fresh E.l_2() is created and stored with q(), so later passes get the same
                // interaction object back.
                var interaction = composer.x()
                val empty = f0.k.a_2.a
                if (interaction == empty) {
                    interaction = E.l_2()
                    composer.q(interaction)
                }
                val interactionSource = interaction as E.k
                // The click handler is rebuilt and stored when composer.z(view) reports a
                // different view or the slot is still empty, so a new view always gets an
                // ActionLambda bound to itself.
                val viewChanged = composer.z(view)
                var onClick = composer.x()
                if (viewChanged || onClick == empty) {
                    onClick = ActionLambda(view, 1)
                    composer.q(onClick)
                }
                // Only the icon row gets the click behaviour, which is built from the stored
                // interaction source and onClick.
                val iconRowClickable = androidx.compose.foundation.c_2.b(
                    iconRowBase, interactionSource, null, false,
                    onClick as () -> Unit, 28,
                )
                val iconRowPolicy = m0_2.a(G.e_2.b, r0.d_2.a_2.j, composer, 6)
                val iconRowKey = composer.k().hashCode()
                val iconRowLocals = composer.n()
                val iconRowModifier = androidx.compose.ui.c_2.c(iconRowClickable, composer)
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
                D1_2.b(setMeasurePolicy, composer, iconRowPolicy)
                D1_2.b(setLocals, composer, iconRowLocals)
                if (composer.g() || composer.x() != iconRowKey) {
                    t0_2.a(iconRowKey, composer, iconRowKey, setCompositeKey)
                }
                D1_2.b(setModifier, composer, iconRowModifier)
                // The icon is emitted inside the icon row's node, so it must come before the r()
                // that closes that row.
                view.renderer.icon(
                    IconSpec(IconSet.headerIcon, 0, IconSizeType.md, colors.content, null, 0, 0, null, 0, 2034), false, null,
                    composer, 0, 6,
                )
                // Each r() closes the most recently opened node; a missing or extra call would
                // nest the following rows in the wrong parent.
                composer.r()

                // The title row has 8 dp from e_2.g and 153 dp from f_2.m, and it is centred in
                // the column.
                val titleRowBase = androidx.compose.foundation.layout.f_2.m(
                    androidx.compose.foundation.layout.e_2.g(modifierBase, AppTheme.dp(8.0f)),
                    AppTheme.dp(153.0f),
                ).O(HorizontalAlignElement(centerHorizontally))
                val rowArrangement = G.e_2.e
                val centerVertically = r0.d_2.a_2.k
                // The title and body rows share the row arrangement, vertical centring and the
                // value 54, so they lay out their text the same way.
                val titleRowPolicy = m0_2.a(rowArrangement, centerVertically, composer, 54)
                val titleRowKey = composer.k().hashCode()
                val titleRowLocals = composer.n()
                val titleRowModifier = androidx.compose.ui.c_2.c(titleRowBase, composer)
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
                D1_2.b(setMeasurePolicy, composer, titleRowPolicy)
                D1_2.b(setLocals, composer, titleRowLocals)
                if (composer.g() || composer.x() != titleRowKey) {
                    t0_2.a(titleRowKey, composer, titleRowKey, setCompositeKey)
                }
                D1_2.b(setModifier, composer, titleRowModifier)
                view.renderer.text(
                    TextSpec("How do I restore the definition of my video?", TextStyles.titleStyle, colors.content, null, null,
                        null, 504), false, null, composer, 0, 6,
                )
                composer.r()

                // The body row is built like the title row but with 180 dp in place of 153 dp.
                val bodyRowBase = androidx.compose.foundation.layout.f_2.m(
                    androidx.compose.foundation.layout.e_2.g(modifierBase, AppTheme.dp(8.0f)),
                    AppTheme.dp(180.0f),
                ).O(HorizontalAlignElement(centerHorizontally))
                val bodyRowPolicy = m0_2.a(rowArrangement, centerVertically, composer, 54)
                val bodyRowKey = composer.k().hashCode()
                val bodyRowLocals = composer.n()
                val bodyRowModifier = androidx.compose.ui.c_2.c(bodyRowBase, composer)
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
                D1_2.b(setMeasurePolicy, composer, bodyRowPolicy)
                D1_2.b(setLocals, composer, bodyRowLocals)
                if (composer.g() || composer.x() != bodyRowKey) {
                    t0_2.a(bodyRowKey, composer, bodyRowKey, setCompositeKey)
                }
                D1_2.b(setModifier, composer, bodyRowModifier)
                // The body text uses a style derived from bodyStyle by E0_2.a and the secondary
                // content colour, so it looks different from the title.
                view.renderer.text(
                    TextSpec("It\u2019s typically better to export and import videos using the same resolution. If the original video was captured in low resolution, but was exported at a higher resolution, you may not notice a difference in definition",
                        E0_2.a(TextStyles.bodyStyle, 0L, 0L, null, null, 0L, 5, 0L, null, null, 16744447), colors.contentSecondary, null, null,
                        null, 504), false, null, composer, 0, 6,
                )
                // Closes the body row, and the next r() closes the column opened at the start of
                // the card.
                composer.r()
                composer.r()
            } else {
                // The else branch runs when composer.p returned false, so no card nodes are opened
                // or closed.
                composer.E()
            }
            Unit
        }
        else -> {
            // Every kind other than 0 and 1 lands here, so the target must be an EnhanceSheet.
            val sheet = target as EnhanceSheet
            val composer = composerValue as f0.k
            sheet.enhanceContent(composer, O0_2.a(1))
            Unit
        }
    }
}
