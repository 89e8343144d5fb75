/*
 * Takes a LoadingState and writes it into the editor's loading-state holder, so readers of that
 * state see the latest value. An argument of another type throws ClassCastException.
 */
package app.editor.viewmodel;

import com.draranor.editor.data.enums.LoadingState;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class LoadingStateObserver implements Function1 {
    public final viewmodel.EditorViewModel editor;

    public LoadingStateObserver(viewmodel.EditorViewModel editor) {
        this.editor = editor;
    }

    @Override
    public final Object invoke(Object result) {
        LoadingState state = (LoadingState) result;

        this.editor.getLoadingState().setValue(state);
        return Unit.INSTANCE;
    }
}
