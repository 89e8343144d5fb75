/*
 * Composable lambda that calls SheetComposables.switchContent again with the captured scroll
 * behavior, sheet state, state holder and actions, plus the invoking composer.
 */
package compose;

import c0.s2_2;

import f0.O0_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class TextFieldSwitchContent implements Function2 {
   public final app.ui.layout.T_2 scrollBehavior;
   public final n0.e_2 sheetState;
   public final s2_2 stateHolder;
   public final n0.e_2 actions;
   public final int changedFlags;

   public TextFieldSwitchContent(app.ui.layout.T_2 scrollBehavior, n0.e_2 sheetState, s2_2 stateHolder, n0.e_2 actions,
         int changedFlags) {
      this.scrollBehavior = scrollBehavior;
      this.sheetState = sheetState;
      this.stateHolder = stateHolder;
      this.actions = actions;
      this.changedFlags = changedFlags;
   }

   @Override
   public final Object invoke(Object composerObject, Object changed) {
      f0.k composer = (f0.k) composerObject;
      // Bit 1 is ORed into the captured flags before O0_2.a; the changed argument of invoke is not
      // used.
      int changedFlags = O0_2.a(this.changedFlags | 1);
      SheetComposables.switchContent(
         this.scrollBehavior,
         this.sheetState,
         this.stateHolder,
         this.actions,
         composer,
         changedFlags
      );
      return Unit.INSTANCE;
   }
}
