/*
 * Function1 called with an A0.e_2 scope; it passes that scope, the stored drawScope and a color to
 * androidx.compose.ui.graphics.e_2.a.
 */
package compose;

import c0.O1_2$a;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class DrawCanvasContent implements Function1 {
   public final androidx.compose.ui.graphics.d_2 drawScope;
   public final O1_2$a colorState;

   public DrawCanvasContent(androidx.compose.ui.graphics.d_2 drawScope, O1_2$a colorState) {
      this.drawScope = drawScope;
      this.colorState = colorState;
   }

   @Override
   public final Object invoke(Object scope) {
      A0.e_2 canvasScope = (A0.e_2) scope;
      // The color is read from colorState on each invoke rather than at construction, so each call
      // sees its latest value.
      long color = this.colorState.a();
      androidx.compose.ui.graphics.e_2.a(canvasScope, this.drawScope, color);
      return Unit.INSTANCE;
   }
}
