/*
 * A Function2 that renders one of two captured targets with the Composer passed as its first
 * argument, picking the target by kind.
 */
package app.bravevel;

import Fc.Unit;

import Tc.Function2;

import f0.Composer;
import f0.RecomposeScopeImplKt;

import app.compose.state.ComposableContent;

public final class EditorDispatchLambda implements Function2 {
   // Selects which captured target is rendered: 0 for AudioView, anything else for ComposableContent
   public final int kind;
   public final Object target;

   public EditorDispatchLambda(int changed, int kind, Object target) {
      this.kind = kind;
      this.target = target;
   }

   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      // The second argument is not read, and the flags are always updateChangedFlags(1). Each
      // branch casts target to the type its kind expects, so a kind paired with the wrong target
      // throws ClassCastException.
      switch (this.kind) {
         case 0: {
            AudioView audioView = (AudioView) this.target;
            Composer composer = (Composer) composerArg;
            audioView.renderPageContent(composer, RecomposeScopeImplKt.updateChangedFlags(1));
            return Unit.INSTANCE;
         }
         default: {
            ComposableContent content = (ComposableContent) this.target;
            Composer composer = (Composer) composerArg;
            content.render(composer, RecomposeScopeImplKt.updateChangedFlags(1));
            return Unit.INSTANCE;
         }
      }
   }
}
