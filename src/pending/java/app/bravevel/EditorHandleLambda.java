/*
 * A composable callback that renders the AudioView's video picker with the Composer passed in.
 */
package app.bravevel;

import Fc.Unit;

import Tc.Function2;

import f0.Composer;
import f0.RecomposeScopeImplKt;

public final class EditorHandleLambda implements Function2 {
   public final AudioView audioView;

   public EditorHandleLambda(AudioView audioView, int changed) {
      this.audioView = audioView;
   }

   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      Composer composer = (Composer) composerArg;
      // The flags are always updateChangedFlags(1), and the second argument is not read.
      int flags = RecomposeScopeImplKt.updateChangedFlags(1);
      this.audioView.renderVideoPicker(composer, flags);
      return Unit.INSTANCE;
   }
}
