/*
 * Placement step for MeasureEndSpacer: it places the placeable at x 0 and y minus spacing, so the
 * child starts one spacing above the reported top edge.
 */
package compose;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class PlaceAtEnd implements Function1 {
   public final androidx.compose.ui.layout.v_2 placeable;
   public final int spacing;

   public PlaceAtEnd(androidx.compose.ui.layout.v_2 placeable, int spacing) {
      this.placeable = placeable;
      this.spacing = spacing;
   }

   @Override
   public final Object invoke(Object scope) {
      // The negative y offset splits the extra measured height evenly above and below the reported
      // bounds.
      androidx.compose.ui.layout.v_2.a_2.p(
         (androidx.compose.ui.layout.v_2.a_2) scope,
         this.placeable,
         0,
         -this.spacing
      );
      return Unit.INSTANCE;
   }
}
