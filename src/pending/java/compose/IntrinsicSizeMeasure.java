/*
 * Measure lambda that rereads sizeProvider on every pass and uses its l value as a candidate
 * minimum width for the child. It measures the child with constraints built from that width and
 * the incoming constraints, then reports the child's own size. A LayoutOrDrawAction of kind 0
 * places the child at the origin.
 */
package compose;

import kotlin.collections.EmptyMap;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;

public final class IntrinsicSizeMeasure implements Function3 {
   public final Function0 sizeProvider;

   public IntrinsicSizeMeasure(Function0 sizeProvider) {
      this.sizeProvider = sizeProvider;
   }

   @Override
   public final Object invoke(Object scope, Object measurable, Object constraints) {
      androidx.compose.ui.layout.q_2 measureScope = (androidx.compose.ui.layout.q_2) scope;
      P0.x_2 measurableArg = (P0.x_2) measurable;
      n1.a_2 constraintsArg = (n1.a_2) constraints;
      // Read on each measure, so a provider backed by changing state is picked up on the next
      // pass.
      float minWidth = ((n1.f_2) this.sizeProvider.invoke()).l;
      long constraintsValue = constraintsArg.a;

      // An unspecified (NaN) width keeps a minimum width of zero
      androidx.compose.ui.layout.v_2 placeable = measurableArg.Q(n1.a_2.a(0, 0,
         n1.b_2.f(!n1.f_2.a(minWidth, Float.NaN) ? measureScope.o0(minWidth) : 0, constraintsValue),
         0, 11, constraintsArg.a));
      // The layout takes exactly the child's measured l and m, with no extra padding.
      int width = placeable.l;
      int height = placeable.m;
      // Kind 0 selects the branch that places the child at offset (0, 0).
      LayoutOrDrawAction placement = new LayoutOrDrawAction(placeable, 0);
      return measureScope.j1(width, height, EmptyMap.INSTANCE, placement);
   }
}
