/*
 * No-argument callback dispatching on kind. Kind 0 returns a measure node's current scroll value
 * as a float. Kind 1 sends the undo tool to the editor view model. Kind 2 stops audio playback
 * with the back tool. Any other kind returns the root of the target Job.
 */
package app.compose.host;

import app.bravevel.AudioView;
import app.editor.toolmenu.ToolMenuItems;
import app.editor.viewmodel.EditorScreen;
import jobs.Job;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class KindAction implements Function0 {
    public final int kind;
    public final Object target;

    public KindAction(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: return (float) ((MeasureNode) target).scrollState.value.get();
            case 1: {
                ((EditorScreen) target).viewModel.onButtonClicked(ToolMenuItems.undoTool());
                return Unit.INSTANCE;
            }
            case 2: {
                ((AudioView) target).viewModel.stopPlaybackSync(ToolMenuItems.backTool());
                return Unit.INSTANCE;
            }
            default: return Job.getRoot((Job) target);
        }
    }
}
