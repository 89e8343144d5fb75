/*
 * A no-argument lambda with three bodies chosen by kind. One confirms the custom permission
 * dialog. The other two read a current value, either from editor navigation or from the feature
 * panel's UI state.
 */
package compose.lambdas;

import app.editor.navigation.EditorAppNavigation;

import app.editor.viewmodel.EditorFeaturePanel;

import com.draranor.mediaPicker.data.enums.DialogType;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class PermissionDialogLambda implements Function0 {
    public final int kind;
    public final Object target;

    public PermissionDialogLambda(Object target, int kind) { this.kind = kind; this.target = target; }

    @Override
    public final Object invoke() {
        switch (kind) {
            // Kind 0 goes through the screen's state to its dialogListener and returns Unit. Kind
            // 1 and every kind of 2 or above return values, and all of 2 and above read uiState.
            case 0:  ((PermissionScreen) target).state.dialogListener.confirmDialog(DialogType.CUSTOM_PERMISSION_DIALOG);
                    return Unit.INSTANCE;
            case 1:  return ((EditorAppNavigation) target).editorInterface.getValue();
            default: return ((EditorFeaturePanel) target).editorViewModel.uiState.state.value;
        }
    }
}
