/*
 * Kind 0 runs target as a NoArgFunction for any pointer change. Other kinds build a clip for
 * drawing a sheet node. The node's shape, or the themed default from the local shapes when none is
 * set, becomes an outline for the current draw size and is added to a path. That path is combined
 * with a strip along the bottom edge whose height is the sheet dimension times the density. The
 * result and the node are handed to a SheetDrawAction as the cached draw.
 */
package app.compose.gestures;

import androidx.compose.ui.graphics.Path;

import core.UnitValue;
import draw.DrawCacheScope;
import functions.NoArgFunction;
import functions.OneArgFunction;
import geometry.BoundsValue;
import locals.LocalAccess;
import pointer.PointerChange;
import shapes.OutlineShape;
import sheet.ShapeLocals;
import sheet.ShapeSet;
import sheet.SheetDrawAction;
import sheet.SheetNode;
import tokens.ShapeTokens;

import kotlin.NoWhenBranchMatchedException;

public final class OutlineClipAction implements OneArgFunction {
    public final int kind;
    public final Object target;

    public OutlineClipAction(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override // functions.OneArgFunction
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                PointerChange change = (PointerChange) obj;
                ((NoArgFunction) this.target).invoke();
                return UnitValue.INSTANCE;
            default:
                SheetNode sheetNode = (SheetNode) this.target;
                DrawCacheScope drawCacheScope = (DrawCacheScope) obj;
                // The dimension is scaled by the density: 8 with a density of 2.5 gives a strip 20
                // pixels high.
                float stripHeight = sheetNode.dimensions.get().value * drawCacheScope.getDensity();
                androidx.compose.ui.graphics.a_2 shapePath = androidx.compose.ui.graphics.b_2.a();
                OutlineShape outlineShape = sheetNode.shape;
                androidx.compose.ui.graphics.d_2 outline = (outlineShape == null ? ShapeLocals.resolve((ShapeSet) LocalAccess.currentValueOf(sheetNode, ShapeLocals.LOCAL_SHAPES), ShapeTokens.DEFAULT) : outlineShape).createOutline(drawCacheScope.drawScope.size(), drawCacheScope.drawScope.getLayoutDirection(), drawCacheScope);
                // Each of the three outline variants is added to the path in its own way; any
                // other variant throws NoWhenBranchMatchedException.
                if (outline instanceof androidx.compose.ui.graphics.d_2.b_2) {
                    Path.n(shapePath, ((androidx.compose.ui.graphics.d_2.b_2) outline).a);
                } else if (outline instanceof androidx.compose.ui.graphics.d_2.c_2) {
                    Path.m(shapePath, ((androidx.compose.ui.graphics.d_2.c_2) outline).a);
                } else {
                    if (!(outline instanceof androidx.compose.ui.graphics.d_2.a_2)) {
                        throw new NoWhenBranchMatchedException();
                    }
                    Path.q(shapePath, ((androidx.compose.ui.graphics.d_2.a_2) outline).a);
                }
                // Strip of stripHeight pixels along the bottom edge, combined with the shape path.
                androidx.compose.ui.graphics.a_2 stripPath = androidx.compose.ui.graphics.b_2.a();
                // The draw size packs the width in its high and the height in its low 32 bits. For
                // a 400 by 300 size and a stripHeight of 20, the strip spans left 0, top 280,
                // right 400, bottom 300.
                Path.n(stripPath, new BoundsValue(0.0f, Float.intBitsToFloat((int) (drawCacheScope.drawScope.size() & 4294967295L)) - stripHeight, Float.intBitsToFloat((int) (drawCacheScope.drawScope.size() >> 32)), Float.intBitsToFloat((int) (drawCacheScope.drawScope.size() & 4294967295L))));
                androidx.compose.ui.graphics.a_2 clipPath = androidx.compose.ui.graphics.b_2.a();
                clipPath.t(stripPath, shapePath, 1);
                return drawCacheScope.drawWith(new SheetDrawAction(0, clipPath, sheetNode));
        }
    }
}
