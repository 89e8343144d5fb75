/*
 * Composable lambda that calls SheetComposables.trailingContent again with the captured state,
 * flag and interaction, plus the invoking composer.
 */
package compose;

import c0.s2_2;

import f0.O0_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class TextFieldTrailingContent implements Function2 {
   public final s2_2 state;
   public final f0.o0_2 flag;
   public final n0.e_2 interaction;
   public final int changedFlags;

   public TextFieldTrailingContent(s2_2 state, f0.o0_2 flag, n0.e_2 interaction, int changedFlags) {
      this.state = state;
      this.flag = flag;
      this.interaction = interaction;
      this.changedFlags = changedFlags;
   }

   @Override
   public final Object invoke(Object composerObject, Object changed) {
      f0.k composer = (f0.k) composerObject;
      // Bit 1 is ORed into the captured flags before O0_2.a; the changed argument of invoke is not
      // used.
      int changedFlags = O0_2.a(this.changedFlags | 1);
      SheetComposables.trailingContent(
         this.state,
         this.flag,
         this.interaction,
         composer,
         changedFlags
      );
      return Unit.INSTANCE;
   }
}
