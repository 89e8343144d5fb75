/*
 * Switches the text editor into text-edit mode. It copies the current draft text from the owner's
 * text state into the TextUIModel's text holder, then sets the keyboard button state to TEXT_EDIT.
 */
package app.editor.actions;

import adjustment.TextDraftModel;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import state.StateHolder;
import app.editor.text.TextUIModel;

import com.draranor.editor.data.enums.ButtonType;

public final class TextEditAction implements Function0 {

    public final TextEditorView owner;

    public TextEditAction(TextEditorView owner) {
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        TextEditorView owner = this.owner;
        TextEditorState editorState = owner.model;
        ((StateHolder) ((TextUIModel) editorState.stateHolder.getValue()).text).setValue(((TextDraftModel) owner.textState.getValue()).textUIModel.text.getValue());
        editorState.keyboardButton.setValue(ButtonType.TEXT_EDIT);
        return Unit.INSTANCE;
    }

}
