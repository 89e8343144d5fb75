/*
 * A no-argument callback with three behaviours chosen by index. Index 0 passes the editor's
 * current TextUIModel and text state to the TextViewModel and fires the text-changed callback.
 * Index 1 clears a GestureState's recording flag. Any other index switches an effects screen into
 * intermediate-effects mode.
 */
package app.editor.actions;

import app.editor.viewmodel.EditorController;
import app.effects.IntermediateEffectsView;
import app.effects.IntermediateEffectsViewModel;
import gesture.GestureState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import app.storage.MediaUtils;
import app.editor.text.TextUIModel;

import com.draranor.editor.data.enums.EditorFeatureViewType;

public final class ModeSwitchAction implements Function0 {

    public final int index;

    public final Object owner;

    public ModeSwitchAction(Object owner, int index) {
        this.index = index;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        switch (index) {
            case 0: {
                TextEditorView owner = (TextEditorView) this.owner;
                TextViewModel viewModel = owner.editorState;
                viewModel.updateSelectedText((TextUIModel) owner.model.stateHolder.getValue(), owner.textState);
                owner.onTextModelChanged.invoke();
                return Unit.INSTANCE;
            }
            case 1:
                ((GestureState) this.owner).isRecording = false;
                return Unit.INSTANCE;
            default: {
                // The selected effect is refreshed before the feature view type changes. The
                // editor controller is then paused, given the shared size factors as its watermark
                // position, and muted, in that order.
                IntermediateEffectsViewModel viewModel = ((IntermediateEffectsView) this.owner).viewModel;
                viewModel.refreshSelectedEffect();
                viewModel.setFeatureViewType(EditorFeatureViewType.INTERMEDIATE_EFFECTS);
                EditorController controller = viewModel.listener;
                controller.pause();
                controller.setWatermarkPosition(MediaUtils.sizeFactors);
                controller.setMuted(true);
                return Unit.INSTANCE;
            }
        }
    }

}
