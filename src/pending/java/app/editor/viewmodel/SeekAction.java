package app.editor.viewmodel;

import Fc.Unit;
import Tc.Function0;
import app.editor.model.FileConfigModel;

/**
 * A callback that seeks the view model to the captured file config's startTime, read at invoke
 * time rather than at construction.
 */
public final class SeekAction implements Function0 {
    public final EditorViewModel owner;
    public final FileConfigModel source;

    public SeekAction(EditorViewModel editorViewModel, FileConfigModel fileConfigModel) {
        this.owner = editorViewModel;
        this.source = fileConfigModel;
    }

    @Override
    public final Object invoke() {
        long j = this.source.startTime;
        this.owner.setPosition(j);
        return Unit.INSTANCE;
    }
}
