/*
 * Measure lambda paired with PlaceAtEnd. It converts StateHolder.verticalPadding with the scope's
 * o0 and measures the child through n1.b_2.i with 0 and twice that spacing. It then reports a
 * height reduced by twice the spacing and places the child one spacing higher.
 */
package compose;

import kotlin.collections.EmptyMap;
import kotlin.jvm.functions.Function3;

public final class MeasureEndSpacer implements Function3 {
   @Override
   public final Object invoke(Object scope, Object measurable, Object constraints) {
      androidx.compose.ui.layout.q_2 measureScope = (androidx.compose.ui.layout.q_2) scope;
      int spacing = measureScope.o0(StateHolder.verticalPadding);
      long constraintsValue = ((n1.a_2) constraints).a;
      int doubleSpacing = spacing * 2;

      final androidx.compose.ui.layout.v_2 placeable = ((P0.x_2) measurable).Q(
         n1.b_2.i(0, doubleSpacing, constraintsValue)
      );
      // Example: spacing 8 and a child measured 116 tall give a reported height of 100; PlaceAtEnd
      // draws the child at y = -8, so it extends 8 past each vertical edge.
      final int height = placeable.m - doubleSpacing;
      final int width = placeable.l;
      final PlaceAtEnd adapter = new PlaceAtEnd(placeable, spacing);
      return measureScope.j1(width, height, EmptyMap.INSTANCE, adapter);
   }
}
