/*
 * Acts as a composable lambda whose kind field, fixed by the constructor used, picks one of two
 * bodies. Kind 0 hands composition to the editor view's renderControls. Kind 1 emits a column node
 * that holds a rounded, full-width box node, and the box's content is the panel's speed graph.
 * That second body drives the Composer by hand: for each layout node it creates or reuses the
 * node, pushes measure policy, composition locals, key hash and modifier through Updater, emits
 * the children, then closes the nodes with endNode from the inside out.
 */
package app.beat.editor

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.columnMeasurePolicy
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Applier
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.runtime.invalidApplier
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.materializeModifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.unit.dp
import com.draranor.editor.data.enums.SpacerType
import preview.SpeedPreviewPanel
import app.editor.toolmenu.SpacerModifiers
import theme.AppTheme
import uiext.ComposeExt

class ControlsContent : Function2<Composer, Int, Unit> {
    /**
     * 0 selects the BeatEditorView body and 1 the SpeedPreviewPanel body; invoke casts owner back
     * to the matching type, so kind and owner must come from the same constructor.
     */
    val kind: Int
    val owner: Any

    /**
     * changed is not kept; renderControls always receives updateChangedFlags(1).
     */
    constructor(owner: BeatEditorView, changed: Int) {
        this.kind = 0
        this.owner = owner
    }

    constructor(owner: SpeedPreviewPanel) {
        this.kind = 1
        this.owner = owner
    }

    override fun invoke(p1: Composer, p2: Int) {
        when {
            kind == 0 -> {
                val receiver = owner as BeatEditorView
                receiver.renderControls(p1, updateChangedFlags(1))
            }

            else -> {
                val panel = owner as SpeedPreviewPanel
                // p2's low two bits equal to 2 mean no parameter changed, e.g. p2 = 2 gives (2 and
                // 3) = 2; shouldExecute then decides between running the body and skipToGroupEnd.
                if (p1.shouldExecute((p2 and 3) != 2, p2 and 1)) {
                    // Column node
                    val columnPolicy = columnMeasurePolicy(Arrangement.Top, Alignment.CenterHorizontally, p1, 48)
                    // The key hash ties the node to its place in composition; it is pushed to the
                    // node only when inserting or when it differs from the remembered copy, as
                    // checked below.
                    val columnKeyHash = p1.compositeKeyHashCode.hashCode()
                    val columnLocals = p1.currentCompositionLocalMap
                    val columnModifier = p1.materializeModifier(Modifier)
                    val nodeFactory = ComposeUiNode.Constructor
                    // Emitting a ComposeUiNode needs an Applier; anything else goes to
                    // invalidApplier before a node is created.
                    if (p1.applier !is Applier<*>) {
                        invalidApplier()
                    }
                    // Must pair with the endNode calls at the end; the column's endNode comes last
                    // because the box is nested inside it.
                    p1.startReusableNode()
                    // On first composition a node is built from ComposeUiNode.Constructor; on
                    // recomposition the node already at this slot is reused.
                    if (p1.inserting) {
                        p1.createNode(nodeFactory)
                    } else {
                        p1.useNode()
                    }
                    // Updater.set writes a value only when inserting or when it differs from the
                    // remembered one, so an unchanged policy or locals map costs no node update.
                    Updater<ComposeUiNode>(p1).set(columnPolicy, ComposeUiNode.SetMeasurePolicy)
                    Updater<ComposeUiNode>(p1).set(columnLocals, ComposeUiNode.SetResolvedCompositionLocals)
                    if (p1.inserting || p1.rememberedValue() != columnKeyHash) {
                        p1.updateRememberedValue(columnKeyHash)
                        p1.apply(columnKeyHash, ComposeUiNode.SetCompositeKeyHash)
                    }
                    Updater<ComposeUiNode>(p1).set(columnModifier, ComposeUiNode.SetModifier)

                    // The observed speed is converted to Float only when it is handed to
                    // renderGraph.
                    val speedState = ComposeExt.observeAsState(panel.viewModel.speed, p1)
                    val type = SpacerType.SPACER_LEV_4
                    val cornerRadius = 16
                    // Full width, a height from AppTheme.scaledDp(300f), spacing from
                    // SpacerModifiers with SPACER_LEV_4 for both arguments, then a panel-coloured
                    // background clipped to the same 16 dp rounded shape.
                    val boxModifier = Modifier
                        .fillMaxWidth(1f)
                        .height(AppTheme.scaledDp(300f))
                        .then(SpacerModifiers.spacerModifier(type, type))
                        .then(
                            ComposeExt.clipToShape(
                                Modifier.background(
                                    AppTheme.colors.panelBackground,
                                    RoundedCornerShape(cornerRadius.dp)
                                ),
                                RoundedCornerShape(cornerRadius.dp)
                            )
                        )

                    // Box node holding the graph
                    val boxPolicy = maybeCachedBoxMeasurePolicy(Alignment.TopStart, false)
                    val boxKeyHash = p1.compositeKeyHashCode.hashCode()
                    val boxLocals = p1.currentCompositionLocalMap
                    val materializedBoxModifier = p1.materializeModifier(boxModifier)
                    if (p1.applier !is Applier<*>) {
                        invalidApplier()
                    }
                    // Same node protocol as the column, now creating its child.
                    p1.startReusableNode()
                    if (p1.inserting) {
                        p1.createNode(nodeFactory)
                    } else {
                        p1.useNode()
                    }
                    Updater<ComposeUiNode>(p1).set(boxPolicy, ComposeUiNode.SetMeasurePolicy)
                    Updater<ComposeUiNode>(p1).set(boxLocals, ComposeUiNode.SetResolvedCompositionLocals)
                    if (p1.inserting || p1.rememberedValue() != boxKeyHash) {
                        p1.updateRememberedValue(boxKeyHash)
                        p1.apply(boxKeyHash, ComposeUiNode.SetCompositeKeyHash)
                    }
                    Updater<ComposeUiNode>(p1).set(materializedBoxModifier, ComposeUiNode.SetModifier)
                    // The 0 is renderGraph's changed flags.
                    panel.renderGraph((speedState.value as Number).toFloat(), p1, 0)
                    // The first endNode closes the box and the second closes the column; dropping
                    // or reordering either would unbalance the node tree.
                    p1.endNode()
                    p1.endNode()
                } else {
                    p1.skipToGroupEnd()
                }
            }
        }
    }
}
