/*
 * Wraps a target as an a_2 whose invoke either runs the target itself or presses the back button
 * of a file-editing view's options model, depending on kind.
 */
package app.actions;

import Fc.z_2;

import Tc.a_2;

import app.editor.fileediting.EditOptionsViewModel;
import app.editor.fileediting.FileEditingView;

public final class DeferredAction implements a_2 {
   // Selects whether the target is run directly or used as an editing view.
   public final int kind;

   /**
    * Must be an a_2 when kind is 0 and a FileEditingView for any other kind, or invoke throws
    * ClassCastException.
    */
   public final Object target;

   public DeferredAction(Object target, int kind) {
      this.kind = kind;
      this.target = target;
   }

   @Override
   public final Object invoke() {
      switch(this.kind) {
      case 0:
         return (z_2)((a_2)this.target).invoke();
      default:
         EditOptionsViewModel viewModel = ((FileEditingView)this.target).editorViewModel;
         viewModel.onButtonClick(viewModel.backButton);
         return z_2.a;
      }
   }
}
