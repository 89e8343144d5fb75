/*
 * Takes a path string and launches a TextViewModel.StyleDownloadResult in the view model's scope,
 * handing it the path, the stored StyleTextModel, the onSuccess callback and the view model.
 * invoke returns Unit straight after launching, so any call to onSuccess happens inside that
 * launched work.
 */
package app.editor.actions;

import androidx.lifecycle.ViewModelKt;

import coroutines.Launcher;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import app.factories.StyleTextModel;

public final class StringPropertyCollector implements Function1 {

    public final TextViewModel viewModel;

    public final StyleTextModel callback;

    public final Function0 onSuccess;

    public StringPropertyCollector(TextViewModel viewModel, StyleTextModel callback, Function0 onSuccess) {
        this.viewModel = viewModel;
        this.callback = callback;
        this.onSuccess = onSuccess;
    }

    @Override
    public final Object invoke(Object obj) {
        // Input that is not a String throws ClassCastException here, before anything is launched.
        String path = (String) obj;
        TextViewModel viewModel = this.viewModel;
        Launcher.launch(ViewModelKt.getViewModelScope(viewModel), null, null, new TextViewModel.StyleDownloadResult(path, callback, onSuccess, viewModel, null), 3);
        return Unit.INSTANCE;
    }
}
