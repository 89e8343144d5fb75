/*
 * Takes float progress values and, for each one, launches a TextViewModel.StyleProgressUpdate in
 * the view model's scope with the stored StyleTextModel and the unboxed value, then returns Unit
 * without waiting for it.
 */
package app.editor.actions;

import androidx.lifecycle.ViewModelKt;

import coroutines.Launcher;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import app.factories.StyleTextModel;

public final class FloatPropertyCollector implements Function1 {

    public final TextViewModel viewModel;

    public final StyleTextModel callback;

    public FloatPropertyCollector(TextViewModel viewModel, StyleTextModel callback) {
        this.viewModel = viewModel;
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object obj) {
        // A null argument throws NullPointerException when unboxed on the next line.
        Float progress = (Float) obj;
        Launcher.launch(ViewModelKt.getViewModelScope(viewModel), null, null, new TextViewModel.StyleProgressUpdate(callback, progress.floatValue(), null), 3);
        return Unit.INSTANCE;
    }
}
