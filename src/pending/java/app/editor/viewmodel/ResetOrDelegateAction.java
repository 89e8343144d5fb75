/*
 * In mode 0, resets the view model's project name to the app default and then seeks to position 0
 * with false. Any other mode returns whatever the state provider supplies, so the result is Unit
 * only in mode 0.
 */
package app.editor.viewmodel;

import Fc.Unit;
import Tc.Function0;
import app.AppSettings;
import app.compose.state.StateProvider;

public final class ResetOrDelegateAction implements Function0 {
    public final int $mode;
    public final Object owner;

    public ResetOrDelegateAction(Object obj, int i) {
        this.$mode = i;
        this.owner = obj;
    }

    @Override
    public final Object invoke() {
        switch (this.$mode) {
            case 0:
                EditorViewModel editorViewModel = (EditorViewModel) this.owner;
                editorViewModel.projectNameState.setValue(AppSettings.INSTANCE.defaultProjectName);
                editorViewModel.seekToPosition(0L, false);
                return Unit.INSTANCE;
            default:
                return ((StateProvider) this.owner).provideState();
        }
    }
}
