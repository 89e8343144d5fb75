/*
 * Composable lambda that calls TextFieldComposables.baseContent again with the captured padding,
 * modifier and content, using the invoking composer.
 */
package compose;

import b1.E0_2;

import f0.O0_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class TextFieldBaseContent implements Function2 {
   public final long padding;
   public final E0_2 modifier;
   public final Function2 content;
   public final int changedFlags;

   public TextFieldBaseContent(long padding, E0_2 modifier, Function2 content, int changedFlags) {
      this.padding = padding;
      this.modifier = modifier;
      this.content = content;
      this.changedFlags = changedFlags;
   }

   @Override
   public final Object invoke(Object composerObject, Object changed) {
      f0.k composer = (f0.k) composerObject;
      // Bit 1 is ORed into the captured flags before O0_2.a; the changed argument of invoke is not
      // used.
      int changedFlags = O0_2.a(this.changedFlags | 1);
      TextFieldComposables.baseContent(this.padding, this.modifier, this.content, composer, changedFlags);
      return Unit.INSTANCE;
   }
}
