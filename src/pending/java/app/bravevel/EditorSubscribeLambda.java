/*
 * A Function1 with two behaviours, chosen by kind, over a single captured target.
 */
package app.bravevel;

import Fc.Unit;

import Tc.Function1;

import file.models.AudioFileModel;

public final class EditorSubscribeLambda implements Function1 {
   // Selects the behaviour: 0 reloads the AudioView's editor, anything else forwards to a callback
   public final int kind;
   public final Object target;

   public EditorSubscribeLambda(Object target, int kind) {
      this.kind = kind;
      this.target = target;
   }

   @Override
   public final Object invoke(Object value) {
      switch (this.kind) {
         case 0: {
            AudioView audioView = (AudioView) this.target;
            // A null file is ignored. Otherwise the time, listener and editor are refreshed in the
            // same order as in EditorFeatureLambda.
            if ((AudioFileModel) value != null) {
               AudioViewModel viewModel = audioView.viewModel;
               viewModel.updateCurrentTime();
               viewModel.notifyListener();
               viewModel.ReloadEditor();
            }

            return Unit.INSTANCE;
         }
         default: {
            // The value is cast to Long before it is forwarded, so any other type throws here. The
            // callback's result is returned as it is.
            Function1 callback = (Function1) this.target;
            return callback.invoke((Long) value);
         }
      }
   }
}
