/*
 * A no-argument callback whose index picks one of two actions. Index 0 rebuilds the first text
 * shadow from the shadow UI model in the editor's TextUIModel state and writes it into the shadows
 * list. It then passes the updated model to the TextViewModel and fires the owner's text-changed
 * callback. Any other index finishes the media picker: it runs the view model's onFinish callback
 * if one is set, then sets its file processor's completed flag to true.
 */
package app.editor.actions;

import app.editor.model.ColorModel;
import app.editor.model.GradientModel;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import app.mediapicker.MediaPickerScreenView;
import app.mediapicker.MediaPickerViewModel;
import state.MutableState;
import app.editor.text.ShadowModel;
import app.editor.text.TextUIModel;

import com.draranor.editor.data.enums.BlendModes;

public final class BlendModeAction implements Function0 {

    public final int index;

    public final Object owner;

    public BlendModeAction(Object owner, int index) {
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
                // set(0, ...) below needs at least one element, so an empty list first gets a
                // default shadow; a non-empty list has its first entry replaced, and nothing is
                // appended.
                if (((TextUIModel) textState.getValue()).shadows.isEmpty()) {
                    ((TextUIModel) textState.getValue()).shadows.add(new ShadowModel(null, null, 0f, 0f, 0f, 0f, null, 511));
                }
                // Each value is read from the current TextUIModel's shadow UI state, and the
                // numeric values arrive as Number and are narrowed to float.
                ColorModel colorModel = (ColorModel) ((TextUIModel) textState.getValue()).shadowUIModel.color.getValue();
                GradientModel gradientModel = (GradientModel) ((TextUIModel) textState.getValue()).shadowUIModel.gradient.getValue();
                float offsetY = ((Number) ((TextUIModel) textState.getValue()).shadowUIModel.offsetY.getValue()).floatValue();
                float offsetX = ((Number) ((TextUIModel) textState.getValue()).shadowUIModel.offsetX.getValue()).floatValue();
                float opacity = ((Number) ((TextUIModel) textState.getValue()).shadowUIModel.opacity.getValue()).floatValue();
                float radius = ((Number) ((TextUIModel) textState.getValue()).shadowUIModel.radius.getValue()).floatValue();
                BlendModes blendModes = BlendModes.NORMAL;
                // The blend mode is always NORMAL here, because nothing is read from the shadow
                // being replaced.
                ShadowModel shadowModel = new ShadowModel(colorModel, gradientModel, offsetX, offsetY, opacity, radius, blendModes, 192);
                ((TextUIModel) textState.getValue()).shadows.set(0, shadowModel);
                TextViewModel viewModel = owner.editorState;
                TextUIModel textUIModel = (TextUIModel) editorState.stateHolder.getValue();
                MutableState textDraftModelMutableState = owner.textState;
                // The shadow list is written before the view model receives the model, and the
                // owner is notified last, so listeners see the finished shadow.
                viewModel.updateSelectedText(textUIModel, textDraftModelMutableState);
                owner.onTextModelChanged.invoke();
                return Unit.INSTANCE;
            }
            default: {
                MediaPickerViewModel viewModel = ((MediaPickerScreenView) this.owner).viewModel;
                Function0<Unit> onFinish = viewModel.onFinish;
                if (onFinish != null) {
                    onFinish.invoke();
                }
                viewModel.fileProcessor.completed.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            }
        }
    }

}
