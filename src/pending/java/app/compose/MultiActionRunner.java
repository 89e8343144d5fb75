/*
 * Zero-argument callback that picks one of six actions by the integer given at construction and
 * runs it on a single held object. The actions are: select the Blue curve type, run a wrapped
 * callback, navigate back in export, call a process-data manager, reset the editor timeline and
 * open all features, or set a watermark to the top right.
 */
package app.compose;

import core.Unit;
import functions.NoArgFunction;

import com.google.firebase.sessions.ProcessDataManagerImpl;
import com.draranor.editor.data.enums.AdjustmentCurveType;
import com.draranor.editor.data.enums.EditorFeatureViewType;
import com.draranor.editor.data.enums.WatermarkPosition;

import app.AppSettings;
import app.editor.navigation.EditorAppNavigation;
import app.editor.viewmodel.EditorFeaturePanel;
import app.editor.viewmodel.EditorViewModel;
import editor.WatermarkView;

import java.util.ArrayList;

public final /* synthetic */ class MultiActionRunner implements NoArgFunction {
    public final /* synthetic */ Object enabled;
    public final /* synthetic */ int variant;

    public /* synthetic */ MultiActionRunner(Object obj, int i) {
        this.variant = i;
        this.enabled = obj;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                ((SoundPanelViewModel) this.enabled).offsetPathsLoader.selectCurveType(AdjustmentCurveType.Blue);
                return Unit.INSTANCE;
            case 1:
                // The wrapped callback's result is cast to Unit, so any other non-null result
                // throws ClassCastException.
                return (Unit) ((NoArgFunction) this.enabled).invoke();
            case 2:
                // This branch returns whatever navigateBack returns instead of Unit.
                return ((EditorAppNavigation) this.enabled).exportController.navigateBack();
            case 3:
                return ProcessDataManagerImpl.b((ProcessDataManagerImpl) this.enabled);
            case 4:
                // The steps run in this order: publish an empty latest list, then publish the
                // empty-state id as the selected item, then open the ALL feature view.
                EditorViewModel editorViewModel = ((EditorFeaturePanel) this.enabled).editorViewModel;
                ArrayList arrayList = new ArrayList();
                // Calling getClass throws NullPointerException when the view model is null, even
                // though the next call is static and needs no instance.
                editorViewModel.getClass();
                EditorViewModel.publishTimelineLatestList(arrayList);
                String str = AppSettings.emptyState.id;
                editorViewModel.getClass();
                EditorViewModel.publishTimelineSelectedItem(str);
                editorViewModel.openFeature(EditorFeatureViewType.ALL);
                return Unit.INSTANCE;
            // Every variant outside 0 to 4 reaches this branch; for example, variant 9 also moves
            // the watermark to TOP_RIGHT.
            default:
                ((WatermarkView) this.enabled).viewModel.selectPosition(WatermarkPosition.TOP_RIGHT);
                return Unit.INSTANCE;
        }
    }
}
