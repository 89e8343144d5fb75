/*
 * One Function1 type serves three callbacks, chosen by kind. Kind 0 passes the float value of a
 * z1_2 state to the argument's v method. Kind 1 reacts to a Boolean for an AudioView's view model.
 * Any other kind sets the v field of a v3.b_2 target when called with an IOException. Each branch
 * returns Unit.
 */
package compose;

import app.bravevel.AudioView;
import app.bravevel.AudioViewModel;

import com.draranor.editor.data.enums.EditorFeatureViewType;

import f0.z1_2;

import java.io.IOException;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import app.editor.toolmenu.ToolMenuItems;

public final class ObserverActionDispatcher implements Function1 {
   /**
    * Must match the runtime type of target, since each branch casts target unconditionally.
    */
   public final int kind;
   public final Object target;

   public ObserverActionDispatcher(Object target, int kind) {
      this.kind = kind;
      this.target = target;
   }

   @Override
   public final Object invoke(Object argument) {
      switch (this.kind) {
         case 0: {
            z1_2 state = (z1_2) this.target;
            ((app.compose.math.Z_2) argument).v(((Number) state.getValue()).floatValue());
            return Unit.INSTANCE;
         }
         case 1: {
            AudioViewModel viewModel = ((AudioView) this.target).viewModel;
            // Only true acts: the delete tool click is sent first, then the feature view type is
            // set to INTERMEDIATE_AUDIO; false leaves the view model untouched.
            if ((Boolean) argument) {
               viewModel.onButtonClicked(ToolMenuItems.deleteTool());
               viewModel.featureViewType.b(EditorFeatureViewType.INTERMEDIATE_AUDIO);
            }

            return Unit.INSTANCE;
         }
         default: {
            v3.b_2 cache = (v3.b_2) this.target;
            IOException exception = (IOException) argument;
            // Every call of this branch sets the flag to true, whichever IOException arrives.
            cache.v = true;
            return Unit.INSTANCE;
         }
      }
   }
}
