/*
 * Measure lambda paired with PlaceAtStart. It converts StateHolder.horizontalPadding with o0 and
 * measures the child through n1.b_2.i with twice that spacing and 0. It then reports a width
 * reduced by twice the spacing and places the child one spacing to the left.
 */
package compose;

import kotlin.collections.EmptyMap;
import kotlin.jvm.functions.Function3;

public final class MeasureStartSpacer implements Function3 {
   @Override
   public final Object invoke(Object scope, Object measurable, Object constraints) {
      androidx.compose.ui.layout.q_2 measureScope = (androidx.compose.ui.layout.q_2) scope;
      int spacing = measureScope.o0(StateHolder.horizontalPadding);
      long constraintsValue = ((n1.a_2) constraints).a;
      int doubleSpacing = spacing * 2;

      final androidx.compose.ui.layout.v_2 placeable = ((P0.x_2) measurable).Q(
         n1.b_2.i(doubleSpacing, 0, constraintsValue)
      );
      final int height = placeable.m;
      // Example: spacing 12 and a child 224 wide give a reported width of 200; the child is drawn
      // at x = -12, extending 12 past each side.
      final int width = placeable.l - doubleSpacing;
      final PlaceAtStart adapter = new PlaceAtStart(placeable, spacing);
      return measureScope.j1(width, height, EmptyMap.INSTANCE, adapter);
   }
}
