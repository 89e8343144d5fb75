/*
 * Packs three two-argument callbacks into one class and picks the body by the kind fixed at
 * construction. Kind 0 calls the view's ObserveFeature with the first argument as Composer. Kind 1
 * passes a String target to StoragePermissionContent.text. Any other kind hands a String and a
 * string list to the target's nested object.
 */
package app.editor

import androidx.compose.foundation.layout.e_2
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import app.actions.StoragePermissionContent
import app.spacing.GridSpacing
import app.typography.PickerTypography
import f0.O0_2

class ActionLambda : Function2<Any?, Any?, Unit> {
    /**
     * Every value other than 0 and 1 falls to the last branch, and the type target must have
     * follows from this value.
     */
    private val kind: Int
    private val target: Any?

    // This overload always uses kind 0, whatever kind is passed
    constructor(viewModel: TextStickerIntermediateView, kind: Int) {
        this.kind = 0
        this.target = viewModel
    }

    constructor(target: Any?, kind: Int) {
        this.kind = kind
        this.target = target
    }

    override fun invoke(a: Any?, b: Any?) {
        when (this.kind) {
            0 -> {
                val composer0 = a as Composer
                (this.target as TextStickerIntermediateView).ObserveFeature(composer0, O0_2.a(1))
            }

            1 -> {
                val buttonDesc = this.target as String
                val composer2 = a as Composer
                // b must be an Int; its bits, through composer2.p, decide whether
                // StoragePermissionContent.text runs or composer2.E() does.
                if (composer2.p(
                        b as Int and 1,
                        b and 3 != 2
                    )
                ) {
                    StoragePermissionContent.text(
                        buttonDesc,
                        PickerTypography.bodyStyle,
                        0L,
                        0,
                        0,
                        e_2.i(Modifier, 0.0f, GridSpacing.space8, 1),
                        0L,
                        composer2,
                        48,
                        92
                    )
                } else {
                    composer2.E()
                }
            }

            else -> {
                val titleAppearance = this.target as net.gardarel.G_2
                titleAppearance.i.b(a as String, b as List<String>)
            }
        }
    }
}
