package app.editor.viewmodel;

import Fc.Unit;
import Tc.Function0;

/**
 * A callback that seeks the view model to a boxed position. Unboxing happens on invoke, so a null
 * position throws NullPointerException there.
 */
public final class SeekBoxedAction implements Function0 {
    public final EditorViewModel owner;
    public final Long position;

    public SeekBoxedAction(EditorViewModel editorViewModel, Long l) {
        this.owner = editorViewModel;
        this.position = l;
    }

    @Override
    public final Object invoke() {
        long longValue = this.position.longValue();
        this.owner.setPosition(longValue);
        return Unit.INSTANCE;
    }
}
