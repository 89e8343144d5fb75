/*
 * No-argument callback whose kind, fixed at construction, picks one of four actions on an untyped
 * target: run a holder's callback, expand a picker's toolbar, request a remeasure of a layout
 * node, or start loading the sound list for a sheet view's view model. The target's runtime type
 * must match what its kind casts to, or invoke throws ClassCastException. Kind 0 returns
 * Boolean.TRUE and the others return Unit.
 */
package app.compose.host;

import androidx.compose.ui.node.LayoutNode;
import androidx.lifecycle.ViewModelKt;
import editor.lambdas.PickerState;
import app.melririo.viewmodel.LoadSoundAudioListCoroutine;
import app.melririo.viewmodel.SoundAudioSheetView;
import app.melririo.viewmodel.SoundAudioSheetViewModel;
import dispatch.Dispatchers;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.CoroutineScope;
import mediapicker.screen.MediaPickerScreen;
import modifier.ModifierOwner;
import nodes.NodeLookup;
import nodes.NodeOwners;
import scheduler.CoroutineDispatcher;
import scheduler.Schedulers;
import tasks.Launcher;

public final class ActionRunner implements Function0 {
    public final int kind;
    /**
     * Receiver of the chosen action. Its type is checked only by the cast in invoke.
     */
    public final Object target;

    public ActionRunner(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0: {
                ((ActionHolder) target).callback.invoke();
                return Boolean.TRUE;
            }
            case 1: {
                MediaPickerScreen.MediaGridState state = ((PickerState) target).selectedEntry;
                // With no selected entry there is no toolbar to expand, so the call does nothing
                // and still returns Unit.
                if (state != null) {
                    state.outer.toolbarState.setExpanded(true);
                }
                return Unit.INSTANCE;
            }
            case 2: {
                LayoutNode node = NodeLookup.getLayoutNode((ModifierOwner) target);
                // Deactivated nodes are skipped, so no remeasure is requested for them.
                if (!node.isDeactivated) {
                    NodeOwners.forNode(node).remeasure(node);
                }
                return Unit.INSTANCE;
            }
            // Every kind other than 0, 1 and 2 lands here.
            default: {
                SoundAudioSheetViewModel viewModel = ((SoundAudioSheetView) target).viewModel;
                viewModel.getClass();
                CoroutineScope scope = ViewModelKt.getViewModelScope(viewModel);
                CoroutineDispatcher dispatcher = Dispatchers.MAIN;
                // The load coroutine is launched in the view model's own scope with
                // Schedulers.DEFAULT.
                Launcher.launch(scope, Schedulers.DEFAULT, null, new LoadSoundAudioListCoroutine(viewModel, null), 2);
                return Unit.INSTANCE;
            }
        }
    }
}
