/*
 * Marks audio extraction as failed on the screen's view model by setting that flag to true.
 * Repeated calls leave it true, and nothing here ever clears it.
 */
package app.editor.viewmodel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ShowPanelAction implements Function0 {
    public final EditorScreen owner;

    public ShowPanelAction(EditorScreen owner) {
        this.owner = owner;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        viewmodel.EditorViewModel viewModel = this.owner.getViewModel();
        viewModel.isAudioExtractionFailed().setValue(Boolean.TRUE);
        return Unit.INSTANCE;
    }
}
