/*
 * Wraps an a_2 action and runs it in one of three ways, chosen by kind.
 */
package app.callbacks;

import Fc.z_2;

import Tc.a_2;

public final class ThunkInvoker implements a_2 {
   // Selects how the wrapped action is run.
   public final int kind;

   public final a_2 action;

   public ThunkInvoker(int kind, a_2 action) {
      this.kind = kind;
      this.action = action;
   }

   @Override
   public final Object invoke() {
      switch(this.kind) {
      // Kind 0 accepts a null action, and kind 1 returns the action's own result, which must be a
      // z_2. Other kinds need a non-null action.
      case 0:
         a_2 optionalAction = this.action;
         if (optionalAction != null) {
            optionalAction.invoke();
         }

         return z_2.a;
      case 1:
         return (z_2)this.action.invoke();
      default:
         a_2 requiredAction = this.action;
         requiredAction.invoke();
         return z_2.a;
      }
   }
}
