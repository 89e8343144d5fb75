/*
 * Zero-argument callback that runs one of three actions, chosen by the integer given at
 * construction, against a single held object. Variant 0 selects the RGB curve type on a sound
 * panel's tone-curve editor, and variant 1 hides a filter view's dialog. Any other variant builds
 * a result from an Android Context.
 */
package app.compose;

import core.Unit;
import functions.NoArgFunction;

import android.content.Context;

import com.google.firebase.sessions.FirebaseSessionsComponent;
import com.draranor.editor.data.enums.AdjustmentCurveType;

import app.editor.filter.FilterView;

public final /* synthetic */ class ActionDispatcher implements NoArgFunction {
    /**
     * The held object must have the runtime type that the chosen branch casts to, or invoke throws
     * ClassCastException.
     */
    public final /* synthetic */ Object enabled;
    public final /* synthetic */ int variant;

    public /* synthetic */ ActionDispatcher(Object obj, int i) {
        this.variant = i;
        this.enabled = obj;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                ((SoundPanelViewModel) this.enabled).offsetPathsLoader.selectCurveType(AdjustmentCurveType.RGB);
                return Unit.INSTANCE;
            case 1:
                ((FilterView) this.enabled).viewModel.dialogVisible.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            default:
                // Every variant other than 0 and 1 reaches this branch, and it returns the call's
                // own result rather than Unit.
                return FirebaseSessionsComponent.MainModule.Companion.d((Context) this.enabled);
        }
    }
}
