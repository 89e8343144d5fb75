/*
 * A no-argument callback that reloads the editor through the AudioView's view model and returns
 * Unit.
 */
package app.bravevel;

import Fc.Unit;

import Tc.Function0;

public final class EditorStopLambda implements Function0 {
   public final AudioView audioView;

   public EditorStopLambda(AudioView audioView) {
      this.audioView = audioView;
   }

   @Override
   public final Object invoke() {
      this.audioView.viewModel.ReloadEditor();
      return Unit.INSTANCE;
   }
}
