package app.editor.actions;

import androidx.lifecycle.ViewModelKt;

import coroutines.Launcher;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import app.editor.text.FontModel;

/**
 * Takes a path string and launches a TextViewModel.FontDownloadResult in the view model's scope
 * with the path, the stored FontModel, the view model and onSuccess, returning Unit without
 * waiting for the launched work.
 */
public final class StringValueCollector implements Function1 {

    public final TextViewModel viewModel;

    public final FontModel callback;

    public final Function0 onSuccess;

    public StringValueCollector(TextViewModel viewModel, FontModel callback, Function0 onSuccess) {
        this.viewModel = viewModel;
        this.callback = callback;
        this.onSuccess = onSuccess;
    }

    @Override
    public final Object invoke(Object obj) {
        String path = (String) obj;
        TextViewModel viewModel = this.viewModel;
        // Unlike StyleDownloadResult, FontDownloadResult takes the view model before onSuccess, so
        // the argument order differs between the two.
        Launcher.launch(ViewModelKt.getViewModelScope(viewModel), null, null, new TextViewModel.FontDownloadResult(path, callback, viewModel, onSuccess, null), 3);
        return Unit.INSTANCE;
    }
}
