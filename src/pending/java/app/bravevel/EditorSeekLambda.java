/*
 * A composable callback that renders the AudioView's editor with the Composer passed in.
 */
package app.bravevel;

import Fc.Unit;

import Tc.Function2;

import f0.Composer;
import f0.RecomposeScopeImplKt;

public final class EditorSeekLambda implements Function2 {
   public final AudioView audioView;

   public EditorSeekLambda(AudioView audioView, int changed) {
      this.audioView = audioView;
   }

   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      Composer composer = (Composer) composerArg;
      // The flags are fixed at updateChangedFlags(1), whatever the second argument holds.
      int flags = RecomposeScopeImplKt.updateChangedFlags(1);
      this.audioView.renderEditor(composer, flags);
      return Unit.INSTANCE;
   }
}
