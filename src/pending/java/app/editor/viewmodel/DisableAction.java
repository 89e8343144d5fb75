/*
 * A callback that sets the dialog view model's audio-extraction-in-progress state to FALSE and
 * returns Unit.
 */
package app.editor.viewmodel;

import Fc.Unit;
import Tc.Function0;

public final class DisableAction implements Function0 {
    public final EditorDialogView owner;

    public DisableAction(EditorDialogView editorDialogView) {
        this.owner = editorDialogView;
    }

    @Override
    public final Object invoke() {
        this.owner.getViewModel().isAudioExtractionInProgress.setValue(Boolean.FALSE);
        return Unit.INSTANCE;
    }
}
