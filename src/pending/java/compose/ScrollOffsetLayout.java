/*
 * Placement step that shifts a measured placeable by the drag position of a DragOffsetNode along
 * its orientation. When layoutScope.d0() is true, the offset is the anchor position of the drag
 * state's target value; otherwise it is the live current offset. The offset goes to x for
 * Horizontal and to y for Vertical, rounded to whole pixels.
 */
package compose;

import androidx.compose.foundation.gestures.Orientation;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.math.MathKt;

public final class ScrollOffsetLayout implements Function1 {
   public final androidx.compose.ui.layout.q_2 layoutScope;
   public final DragOffsetNode scrollState;
   public final androidx.compose.ui.layout.v_2 placeable;

   public ScrollOffsetLayout(androidx.compose.ui.layout.q_2 layoutScope, DragOffsetNode scrollState,
         androidx.compose.ui.layout.v_2 placeable) {
      this.layoutScope = layoutScope;
      this.scrollState = scrollState;
      this.placeable = placeable;
   }

   @Override
   public final Object invoke(Object scope) {
      androidx.compose.ui.layout.v_2.a_2 placementScope = (androidx.compose.ui.layout.v_2.a_2) scope;
      DragOffsetNode scrollState = this.scrollState;

      float offset;
      // The branch picks between the target's anchor position and the in-progress offset; both
      // come from the same dragState.
      if (this.layoutScope.d0()) {
         offset = scrollState.dragState.anchors().positionOf(scrollState.dragState.targetValue.getValue());
      } else {
         offset = scrollState.dragState.currentOffset();
      }

      Orientation orientation = scrollState.orientation;
      float x = orientation == Orientation.Horizontal ? offset : 0.0F;
      // Only one axis gets the offset. Example: Horizontal with offset 37.6 places at x 38, y 0.
      float y = orientation != Orientation.Vertical ? 0.0F : offset;

      // Field l is true only for the duration of the k call and is reset right after it.
      placementScope.l = true;
      placementScope.k(this.placeable, MathKt.roundToInt(x), MathKt.roundToInt(y), 0.0F);
      placementScope.l = false;
      return Unit.INSTANCE;
   }
}
