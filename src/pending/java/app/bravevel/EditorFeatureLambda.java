/*
 * Handles an audio file selection through the AudioView's view model.
 */
package app.bravevel;

import Fc.Unit;

import Tc.Function1;

import com.draranor.editor.data.enums.EditorFeatureViewType;

import file.models.AudioFileModel;

public final class EditorFeatureLambda implements Function1 {
   public final AudioView audioView;

   public EditorFeatureLambda(AudioView audioView) {
      this.audioView = audioView;
   }

   @Override
   public final Object invoke(Object value) {
      AudioViewModel viewModel = this.audioView.viewModel;
      // A non-null file updates the current time, notifies the listener and reloads the editor, in
      // that order. A null file selects the INTERMEDIATE_AUDIO feature view instead.
      if ((AudioFileModel) value != null) {
         viewModel.updateCurrentTime();
         viewModel.notifyListener();
         viewModel.ReloadEditor();
      } else {
         viewModel.featureViewState.select(EditorFeatureViewType.INTERMEDIATE_AUDIO);
      }

      return Unit.INSTANCE;
   }
}
