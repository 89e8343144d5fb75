/*
 * A callback with two behaviours chosen by index. Index 0 rebuilds the first text border from the
 * border UI model in the editor's TextUIModel state and stores it. It then passes the model to the
 * TextViewModel and fires the text-changed callback. Any other index treats the owner as a
 * StateValue holding an OffsetValue and returns a new OffsetValue made from the same packed long.
 */
package app.editor.actions;

import app.editor.model.ColorModel;
import app.editor.model.GradientModel;
import compose.StateValue;
import geometry.OffsetValue;
import gesture.GestureSpec;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import state.MutableState;
import app.editor.text.BorderModel;
import app.editor.text.TextUIModel;
import timeline.TimelineGesture;

import com.draranor.editor.data.enums.ColorSelectionType;

public final class ColorSelectionAction implements Function0 {

    public final int index;

    public final Object owner;

    public ColorSelectionAction(Object owner, int index) {
        this.index = index;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        switch (index) {
            case 0: {
                TextEditorView owner = (TextEditorView) this.owner;
                TextEditorState editorState = owner.model;
                MutableState textState = editorState.stateHolder;
                // set(0, ...) needs at least one element, so an empty border list first gets a
                // default entry; after that the first entry is the one replaced.
                if (((TextUIModel) textState.getValue()).borderModels.isEmpty()) {
                    ((TextUIModel) textState.getValue()).borderModels.add(new BorderModel(null, null, 0f, null, 0f, 8191));
                }
                ColorSelectionType colorSelectionType = (ColorSelectionType) ((TextUIModel) textState.getValue()).borderUIModel.colorSelectionType.getValue();
                ColorModel colorModel = (ColorModel) ((TextUIModel) textState.getValue()).borderUIModel.color.getValue();
                GradientModel gradientModel = (GradientModel) ((TextUIModel) textState.getValue()).borderUIModel.gradient.getValue();
                float borderWidth = ((Number) ((TextUIModel) textState.getValue()).borderUIModel.width.getValue()).floatValue();
                float opacity = ((Number) ((TextUIModel) textState.getValue()).borderUIModel.opacity.getValue()).floatValue();
                // Selection type, colour, opacity, gradient and width all come from the current UI
                // state; the numeric values are read as Number and narrowed to float.
                BorderModel borderModel = new BorderModel(colorSelectionType, colorModel, opacity, gradientModel, borderWidth, 8160);
                ((TextUIModel) textState.getValue()).borderModels.set(0, borderModel);
                TextViewModel viewModel = owner.editorState;
                TextUIModel textUIModel = (TextUIModel) editorState.stateHolder.getValue();
                MutableState textDraftModelMutableState = owner.textState;
                // The border list is updated before the view model is handed the model, and the
                // owner callback fires last.
                viewModel.updateSelectedText(textUIModel, textDraftModelMutableState);
                owner.onTextModelChanged.invoke();
                return Unit.INSTANCE;
            }
            default: {
                // The result is a new OffsetValue object carrying the same packed bits as the one
                // held in state.
                StateValue offsetState = (StateValue) this.owner;
                GestureSpec spec = TimelineGesture.defaultSpec;
                long packed = ((OffsetValue) offsetState.getValue()).packed;
                return new OffsetValue(packed);
            }
        }
    }

}
