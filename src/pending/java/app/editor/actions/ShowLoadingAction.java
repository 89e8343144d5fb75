/*
 * Starts a font download for the style held in the view model's failedStyle state. It builds a
 * FontModel from that style's font, prepares its data on the TextViewModel, and then downloads it
 * with a HideLoadingAction attached.
 */
package app.editor.actions;

import app.ui.font.RefreshAction;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import app.factories.StyleTextModel;
import app.editor.text.FontModel;

public final class ShowLoadingAction implements Function0 {

    public final TextViewModel viewModel;

    public final RefreshAction draftProvider;

    public ShowLoadingAction(TextViewModel viewModel, RefreshAction draftProvider) {
        this.viewModel = viewModel;
        this.draftProvider = draftProvider;
    }

    @Override
    public final Object invoke() {
        TextViewModel textViewModel = viewModel;
        FontModel fontModel = new FontModel(((StyleTextModel) textViewModel.failedStyle.getValue()).styles.font, 30);

        textViewModel.prepareFontData(fontModel);
        // prepareFontData runs before downloadFont, and the HideLoadingAction built here marks the
        // same FontModel loaded before it runs the stored RefreshAction.
        textViewModel.downloadFont(fontModel, new HideLoadingAction(textViewModel, fontModel, draftProvider));

        return Unit.INSTANCE;
    }
}
