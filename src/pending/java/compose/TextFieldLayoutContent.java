/*
 * Composable lambda that calls SheetComposables.layoutContent again with the captured scroll
 * behavior, state, coroutine scope, enabled flag, visibility state and actions, plus the invoking
 * composer.
 */
package compose;

import c0.s2_2;

import f0.O0_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class TextFieldLayoutContent implements Function2 {
   public final app.ui.layout.T_2 scrollBehavior;
   public final s2_2 state;
   public final CoroutineScope scope;
   public final boolean enabled;
   public final f0.o0_2 visible;
   public final n0.e_2 actions;
   public final int changedFlags;

   public TextFieldLayoutContent(
      app.ui.layout.T_2 scrollBehavior,
      s2_2 state,
      CoroutineScope scope,
      boolean enabled,
      f0.o0_2 visible,
      n0.e_2 actions,
      int changedFlags
   ) {
      // Arguments are stored in the same order layoutContent takes them in invoke.
      this.scrollBehavior = scrollBehavior;
      this.state = state;
      this.scope = scope;
      this.enabled = enabled;
      this.visible = visible;
      this.actions = actions;
      this.changedFlags = changedFlags;
   }

   @Override
   public final Object invoke(Object composerObject, Object changed) {
      f0.k composer = (f0.k) composerObject;
      // Bit 1 is ORed into the captured flags before O0_2.a; the changed argument of invoke is not
      // used.
      int changedFlags = O0_2.a(this.changedFlags | 1);
      SheetComposables.layoutContent(
         this.scrollBehavior,
         this.state,
         this.scope,
         this.enabled,
         this.visible,
         this.actions,
         composer,
         changedFlags
      );
      return Unit.INSTANCE;
   }
}
