/*
 * Two unrelated callbacks share one Function1 type, chosen by kind. Kind 0 places the stored
 * placeable at (0, 0) in the given placement scope. Any other kind treats the target as a
 * BlurPanel and writes the Float argument into its current blur. Both branches return Unit.
 */
package compose;

import app.calrolia.BlurPanel;
import app.calrolia.BlurViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import app.background.BlurModel;

public final class LayoutOrDrawAction implements Function1 {
   /**
    * Selects the branch; target's type must match it, or the cast in that branch throws
    * ClassCastException.
    */
   public final int kind;
   public final Object target;

   public LayoutOrDrawAction(Object target, int kind) {
      this.kind = kind;
      this.target = target;
   }

   @Override
   public final Object invoke(Object argument) {
      switch (this.kind) {
         case 0: {
            androidx.compose.ui.layout.v_2 placeable = (androidx.compose.ui.layout.v_2) this.target;
            androidx.compose.ui.layout.v_2.a_2.p(
               (androidx.compose.ui.layout.v_2.a_2) argument,
               placeable,
               0,
               0
            );
            return Unit.INSTANCE;
         }
         default: {
            BlurPanel panel = (BlurPanel) this.target;
            float value = (Float) argument;
            BlurViewModel blurState = panel.blurState;
            // Replaces the current BlurModel with a copy that takes the new value in the fourth
            // slot; the other arguments are fixed zeros and 495, handed unchanged to
            // BlurModel.copy.
            blurState.setCurrentBlur(
               BlurModel.copy(
                  blurState.getCurrentBlur(),
                  0.0F,
                  0.0F,
                  0.0F,
                  value,
                  0.0F,
                  0.0F,
                  495
               )
            );
            return Unit.INSTANCE;
         }
      }
   }
}
