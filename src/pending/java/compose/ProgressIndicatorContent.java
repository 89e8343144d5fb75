/*
 * Composable lambda that calls ProgressIndicatorComposables.content again with the captured color,
 * density and content, using the composer it is invoked with.
 */
package compose;

import b1.E0_2;

import f0.O0_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ProgressIndicatorContent implements Function2 {
   public final long color;
   public final E0_2 density;
   public final Function2 content;
   public final int changedFlags;

   public ProgressIndicatorContent(long color, E0_2 density, Function2 content, int changedFlags) {
      this.color = color;
      this.density = density;
      this.content = content;
      this.changedFlags = changedFlags;
   }

   @Override
   public final Object invoke(Object composerObject, Object changed) {
      f0.k composer = (f0.k) composerObject;
      // The flags come from the captured value with bit 1 ORed in before O0_2.a; the changed
      // argument of invoke is not used.
      int changedFlags = O0_2.a(this.changedFlags | 1);
      ProgressIndicatorComposables.content(this.color, this.density, this.content, composer, changedFlags);
      return Unit.INSTANCE;
   }
}
