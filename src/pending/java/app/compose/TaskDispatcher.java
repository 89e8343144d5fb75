/*
 * Zero-argument callback with three actions, chosen by the integer given at construction. Variant
 * 0 resets a sound panel's tone-curve model to its initial model and then runs its
 * adjustment-change and close callbacks. Variant 1 builds a RoomStoreDao over a billing database.
 * Any other variant resets the editor timeline and opens the ALL feature view.
 */
package app.compose;

import core.Unit;
import functions.NoArgFunction;

import app.editor.viewmodel.EditorFeaturePanel;
import app.editor.viewmodel.EditorViewModel;
import app.billing2.RoomStoreDao;

import com.draranor.billing.db.BillingDb_Impl;
import com.draranor.editor.data.enums.EditorFeatureViewType;

import app.AppSettings;

import java.util.ArrayList;

public final /* synthetic */ class TaskDispatcher implements NoArgFunction {
    public final /* synthetic */ Object enabled;
    public final /* synthetic */ int variant;

    public /* synthetic */ TaskDispatcher(Object obj, int i) {
        this.variant = i;
        this.enabled = obj;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                SoundPanelViewModel soundPanelViewModel = (SoundPanelViewModel) this.enabled;
                ToneCurveEditor toneCurveEditor = soundPanelViewModel.offsetPathsLoader;
                // The model is restored before either callback runs, so both callbacks see the
                // initial model in the store.
                toneCurveEditor.modelStore.update(toneCurveEditor.initialModel);
                soundPanelViewModel.onAdjustmentChange.invoke();
                soundPanelViewModel.onClose.invoke();
                return Unit.INSTANCE;
            case 1:
                BillingDb_Impl database = (BillingDb_Impl) this.enabled;
                // A new DAO is built on each call, so two invocations return two distinct
                // instances over the same database.
                return new RoomStoreDao(database);
            default:
                // The order matters here: an empty latest list is published first, then the
                // empty-state id as the selected item, and only then is the ALL feature view
                // opened.
                EditorViewModel editorViewModel = ((EditorFeaturePanel) this.enabled).editorViewModel;
                ArrayList arrayList = new ArrayList();
                // Calling getClass makes a null view model fail with NullPointerException before
                // the static publish calls run.
                editorViewModel.getClass();
                EditorViewModel.publishTimelineLatestList(arrayList);
                String str = AppSettings.emptyState.id;
                editorViewModel.getClass();
                EditorViewModel.publishTimelineSelectedItem(str);
                editorViewModel.openFeature(EditorFeatureViewType.ALL);
                return Unit.INSTANCE;
        }
    }
}
