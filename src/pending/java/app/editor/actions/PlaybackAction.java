/*
 * A no-argument callback with two behaviours. Index 0 sends the editor's current TextUIModel and
 * text state to the TextViewModel, then fires the owner's text-changed callback. Any other index
 * reads an EditorViewModel's playhead position and passes it back through setPosition.
 */
package app.editor.actions;

import editor.EditorViewModel;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import app.editor.text.TextUIModel;

public final class PlaybackAction implements Function0 {

    public final int index;

    public final Object owner;

    public PlaybackAction(Object owner, int index) {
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
            default: {
                EditorViewModel owner = (EditorViewModel) this.owner;
                // The playhead state is read as a Number and converted with longValue before it is
                // passed back.
                long millis = ((Number) owner.playheadPosition.getValue()).longValue();
                owner.setPosition(millis);
                return Unit.INSTANCE;
            }
        }
    }

}
