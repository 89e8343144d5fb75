/*
 * A composable callback that shows the dialog's error dialog with three captured actions, passed
 * in primary, secondary, tertiary order.
 */
package app.feedback.ui;

import Fc.Unit;

import Tc.Function0;
import Tc.Function2;

import f0.Composer;
import f0.RecomposeScopeImplKt;

public final class PipelineFinishLambda implements Function2 {
   public final FeedbackDialog dialog;
   public final Function0 primaryAction;
   public final Function0 secondaryAction;
   public final Function0 tertiaryAction;

   public PipelineFinishLambda(FeedbackDialog dialog, Function0 primaryAction, Function0 secondaryAction, Function0 tertiaryAction, int changed) {
      this.dialog = dialog;
      this.primaryAction = primaryAction;
      this.secondaryAction = secondaryAction;
      this.tertiaryAction = tertiaryAction;
   }

   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      Composer composer = (Composer) composerArg;
      // Unlike the two-action lambdas, the flags here come from updateChangedFlags(385), not 1.
      // Neither the second invoke argument nor the constructor's changed value is read.
      int flags = RecomposeScopeImplKt.updateChangedFlags(385);
      this.dialog.showErrorDialog(this.primaryAction, this.secondaryAction, this.tertiaryAction, composer, flags);
      return Unit.INSTANCE;
   }
}
