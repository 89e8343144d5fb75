/*
 * A composable callback that shows the dialog's report prompt with the two captured actions.
 */
package app.feedback.ui;

import Fc.Unit;

import Tc.Function0;
import Tc.Function2;

import f0.Composer;
import f0.RecomposeScopeImplKt;

public final class PipelineBranchLambda implements Function2 {
   public final FeedbackDialog dialog;
   public final Function0 primaryAction;
   public final Function0 secondaryAction;

   public PipelineBranchLambda(FeedbackDialog dialog, Function0 primaryAction, Function0 secondaryAction, int changed) {
      this.dialog = dialog;
      this.primaryAction = primaryAction;
      this.secondaryAction = secondaryAction;
   }

   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      Composer composer = (Composer) composerArg;
      // The constructor's changed value is not kept, and the flags are always
      // updateChangedFlags(1). The actions are passed in primary, secondary order, ahead of the
      // composer.
      int flags = RecomposeScopeImplKt.updateChangedFlags(1);
      this.dialog.showReportPrompt(this.primaryAction, this.secondaryAction, composer, flags);
      return Unit.INSTANCE;
   }
}
