/*
 * Composable body that emits a rounded card as a column layout node and fills it with a picker
 * icon, an access hint and a row of two actions from StoragePermissionContent. It first checks the
 * changed bitmask to see whether it may skip. Otherwise it sizes the card from ScreenScale and
 * builds the modifier chain. It then creates or reuses the node and sets its measure policy,
 * composition locals, key hash and modifier through Updater before it emits the children. The
 * title, subtitle, color and two callbacks pass unchanged to the action row, and every child must
 * be emitted between startReusableNode and endNode.
 */
package app.actions

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.columnMeasurePolicy
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Applier
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.runtime.invalidApplier
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.materializeModifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.unit.dp
import app.layout.updateCompositeKeyHash
import app.screen.ScreenScale
import app.spacing.GridSpacing
import app.theme.PickerColors

class ContentLambda(
    private val title: String,
    private val subtitle: String,
    private val color: Long,
    private val leadingIcon: () -> Unit,
    private val trailingIcon: () -> Unit
) : (Composer, Int) -> Unit {

    override operator fun invoke(composer: Composer, changed: Int) {
        // In the low two bits of changed, the value 2 marks the parameters as unchanged, so the
        // first argument is false and the body runs only if the composer still requires it.
        // Otherwise skipToGroupEnd keeps the previous output.
        if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
            // The card width is 280 dp scaled by the smaller screen factor; for example, factors
            // 1.2 and 0.9 give 0.9 * 280 = 252 dp.
            val maxHeightDp = minOf(ScreenScale.widthFactor, ScreenScale.heightFactor).toFloat().dp * 280

            val modifier = Modifier.width(maxHeightDp)

            val background = PickerColors.scheme.cardBackground
            val shape = RoundedCornerShape(GridSpacing.space12)
            val clipped = modifier.wrapContentHeight().background(color = background, shape = shape)
            val paddedModifier = clipped.padding(GridSpacing.space20)
            val columnArrangement = Arrangement.Top
            val columnAlignment = Alignment.Start

            // Emits the card as a column layout node, then fills in its children.
            val layoutMeasurePolicy = columnMeasurePolicy(columnArrangement, columnAlignment, composer, 0)
            val compositeKeyHash = composer.compositeKeyHashCode.hashCode()
            val outerScope = composer.currentCompositionLocalMap

            val modifierWithAutofill = materializeModifier(composer, paddedModifier)
            val nodeFactory = ComposeUiNode.Constructor

            if (composer.applier !is Applier<*>) {
                invalidApplier()
            }

            composer.startReusableNode()

            // On first composition inserting is true and a fresh node is created; on recomposition
            // the existing node is reused.
            val anchorValid = composer.inserting
            if (anchorValid) {
                composer.createNode(nodeFactory)
            } else {
                composer.useNode()
            }

            Updater<ComposeUiNode>(composer).set(layoutMeasurePolicy, ComposeUiNode.SetMeasurePolicy)
            Updater<ComposeUiNode>(composer).set(outerScope, ComposeUiNode.SetResolvedCompositionLocals)
            val applierFn = ComposeUiNode.SetCompositeKeyHash
            // The key hash is written only on insertion or when it differs from the remembered
            // value, which avoids redundant node updates.
            val needsHashUpdate =
                composer.inserting || composer.rememberedValue() != compositeKeyHash

            if (needsHashUpdate) {
                updateCompositeKeyHash(compositeKeyHash, composer, compositeKeyHash, applierFn)
            }

            Updater<ComposeUiNode>(composer).set(modifierWithAutofill, ComposeUiNode.SetModifier)

            val content = StoragePermissionContent
            content.showPickerSettingIcon(composer, 0)
            Spacer(Modifier.height(GridSpacing.space16), composer)
            content.showGrantAccessHint(composer, 0)
            Spacer(Modifier.height(GridSpacing.space20), composer)
            content.showPermissionRow(
                positiveText = title,
                negativeText = subtitle,
                positiveColor = color,
                onPositive = leadingIcon,
                onNegative = trailingIcon,
                composer = composer,
                changed = 0
            )
            composer.endNode()
        } else {
            composer.skipToGroupEnd()
        }
    }
}
