/*
 * A no-argument callback with two behaviours. Index 0 finishes text editing on a TextEditorView.
 * Any other index makes an EditorViewModel publish its overlay list and then update its canvas
 * scale.
 */
package app.editor.actions;

import adjustment.TextDraftModel;
import editor.EditorViewModel;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class EnabledCheckAction implements Function0 {

    public final int index;

    public final Object owner;

    public EnabledCheckAction(Object owner, int index) {
        this.index = index;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        switch (index) {
            case 0: {
                TextEditorView owner = (TextEditorView) this.owner;
                int length = ((CharSequence) ((TextDraftModel) owner.textState.getValue()).textUIModel.text.getValue()).length();
                // Empty draft text fires onEmptyText first, and onTappedDone runs afterwards in
                // every case: for text "" both callbacks fire, and for "a" only onTappedDone
                // fires.
                if (length == 0) {
                    owner.onEmptyText.invoke();
                }
                owner.onTappedDone.invoke();
                return Unit.INSTANCE;
            }
            default: {
                EditorViewModel owner = (EditorViewModel) this.owner;
                owner.publishOverlayList();
                owner.updateCanvasScale();
                return Unit.INSTANCE;
            }
        }
    }

}
