/*
 * A completion callback for a font download that marks the stored FontModel as loaded on the
 * TextViewModel and then runs the RefreshAction, so the refresh happens after the font is marked
 * loaded.
 */
package app.editor.actions;

import app.ui.font.RefreshAction;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import app.editor.text.FontModel;

public final class HideLoadingAction implements Function0 {

    public final TextViewModel viewModel;

    public final FontModel draft;

    public final RefreshAction onComplete;

    public HideLoadingAction(TextViewModel viewModel, FontModel draft, RefreshAction onComplete) {
        this.viewModel = viewModel;
        this.draft = draft;
        this.onComplete = onComplete;
    }

    @Override
    public final Object invoke() {
        viewModel.markFontLoaded(draft);
        onComplete.invoke();
        return Unit.INSTANCE;
    }
}
