/*
 * Does nothing when invoked, apart from returning Unit.
 */
package app.feedback.ui;

import Fc.Unit;

import Tc.Function0;

public final class NoOpStepAction implements Function0 {
   @Override
   public final Object invoke() {
      return Unit.INSTANCE;
   }
}
