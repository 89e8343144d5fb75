/*
 * Runs two no-argument actions one after the other, as a single action.
 */
package app.feedback.ui;

import Fc.Unit;

import Tc.Function0;

public final class ChainedStepAction implements Function0 {
   public final Function0 first;
   public final Function0 second;

   public ChainedStepAction(Function0 first, Function0 second) {
      this.first = first;
      this.second = second;
   }

   @Override
   public final Object invoke() {
      // first completes before second starts, and if first throws, second does not run.
      this.first.invoke();
      this.second.invoke();
      return Unit.INSTANCE;
   }
}
