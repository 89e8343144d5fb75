/*
 * Packs five unrelated no-argument actions into one Function0. kind chooses the action, which is
 * applied to target, so target must match the type that kind casts to or invoke throws
 * ClassCastException.
 */
package compose.lambdas;

import app.editor.navigation.EditorAppNavigation;

import app.editor.viewmodel.EditorFeaturePanel;

import com.google.firebase.sessions.ProcessDataManagerImpl;
import com.draranor.editor.data.enums.WatermarkPosition;

import editor.WatermarkView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * No-arg lambda whose body is selected by {@code kind}.
 */
public final class ActionLambda implements Function0 {

    public final int kind;
    public final Object target;

    public ActionLambda(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            // Kind 0 runs the wrapped Function0, discards its result, and returns Unit.
            case 0:
                ((Function0) target).invoke();
                return Unit.INSTANCE;
            case 1:
                return ((EditorAppNavigation) target).editorInterface.getValue();
            case 2:
                // Returns whatever the static a method of ProcessDataManagerImpl gives for target.
                return ProcessDataManagerImpl.a((ProcessDataManagerImpl) target);
            case 3:
                return ((EditorFeaturePanel) target).editorViewModel.currentValue();
            // Any kind other than 0 to 3 lands here. It moves the watermark to the bottom-right
            // and returns Unit.
            default:
                ((WatermarkView) target).viewModel.setWatermarkPosition(WatermarkPosition.BOTTOM_RIGHT);
                return Unit.INSTANCE;
        }
    }
}
