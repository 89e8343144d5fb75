/*
 * Placement step for MeasureStartSpacer: it places the placeable at x minus spacing and y 0, so
 * the child starts one spacing left of the reported edge.
 */
package compose;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class PlaceAtStart implements Function1 {
   public final androidx.compose.ui.layout.v_2 placeable;
   public final int spacing;

   public PlaceAtStart(androidx.compose.ui.layout.v_2 placeable, int spacing) {
      this.placeable = placeable;
      this.spacing = spacing;
   }

   @Override
   public final Object invoke(Object scope) {
      // The negative x offset splits the extra measured width evenly on both sides.
      androidx.compose.ui.layout.v_2.a_2.p(
         (androidx.compose.ui.layout.v_2.a_2) scope,
         this.placeable,
         -this.spacing,
         0
      );
      return Unit.INSTANCE;
   }
}
