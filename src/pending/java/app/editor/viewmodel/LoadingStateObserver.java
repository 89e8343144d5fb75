package app.editor.viewmodel;

import com.draranor.editor.data.enums.LoadingState;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class LoadingStateObserver implements Function1 {
    public final EditorViewModel editor;

    public LoadingStateObserver(EditorViewModel editor) {
        this.editor = editor;
    }

    @Override
    public final Object invoke(Object result) {
        LoadingState state = (LoadingState) result;

        // Each LoadingState received is written to loadingState unchanged. Any other type fails on
        // the cast.
        this.editor.loadingState.setValue(state);
        return Unit.INSTANCE;
    }
}
