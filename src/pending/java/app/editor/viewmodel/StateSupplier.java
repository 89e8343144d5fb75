/*
 * A supplier whose mode picks what it returns. Mode 0 gives the files of the panel repository's
 * current state. Any other mode gives the file name from the picker listener's project info.
 * Neither branch returns Unit.
 */
package app.editor.viewmodel;

import Tc.Function0;
import editor.backgroundpicker.BackgroundPickerContent;

public final class StateSupplier implements Function0 {
    public final int $mode;
    public final Object owner;

    public StateSupplier(Object obj, int i) {
        this.$mode = i;
        this.owner = obj;
    }

    @Override
    public final Object invoke() {
        switch (this.$mode) {
            case 0:
                return ((EditorFeaturePanel) this.owner).editorViewModel.fileModelRepository.currentState.files;
            default:
                return ((BackgroundPickerContent) this.owner).listener.getProjectInfo().getFileName();
        }
    }
}
