/*
 * Placement step for scrolled content. It reads the node's scroll value and limits it to the range
 * 0 to offset. It then places the measured child shifted back by that amount: along x normally, or
 * along y when reverseLayout is true.
 */
package app.compose.host;

import androidx.compose.ui.layout.Placeable;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class MeasureLambda implements Function1 {
    public final MeasureNode node;
    public final int offset;
    public final Placeable measurable;

    public MeasureLambda(MeasureNode node, int offset, Placeable placeable) {
        this.node = node;
        this.offset = offset;
        this.measurable = placeable;
    }

    @Override
    public final Object invoke(Object obj) {
        Placeable.PlacementScope placementScope = (Placeable.PlacementScope) obj;
        MeasureNode measureNode = this.node;
        int scroll = measureNode.scrollState.value.get();
        if (scroll < 0) {
            scroll = 0;
        }
        int offset = this.offset;
        // For example, with offset 80, a scroll of 120 shifts by -80 and a scroll of 30 shifts by
        // -30. A negative scroll was already raised to 0, so it gives no shift.
        int shift = -(scroll > offset ? offset : scroll);
        boolean reverse = measureNode.reverseLayout;
        int x = reverse ? 0 : shift;
        int y = !reverse ? 0 : shift;
        // isPlacing is true only around the place call and is cleared right after it.
        placementScope.isPlacing = true;
        Placeable.PlacementScope.place(placementScope, this.measurable, x, y);
        Unit unit = Unit.INSTANCE;
        placementScope.isPlacing = false;
        return Unit.INSTANCE;
    }
}
