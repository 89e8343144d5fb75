/*
 * Dispatches on kind. Kind 0 returns a measure node's maximum scroll as a float. Kind 1 opens the
 * driver wrapper on ":memory:", which SQLite treats as an in-memory database. Kind 2 runs a
 * wrapped callback. Any other kind sends the redo tool to the editor view model.
 */
package app.compose.host;

import androidx.room.RoomConnectionManager;
import app.editor.toolmenu.ToolMenuItems;
import app.editor.viewmodel.EditorScreen;
import components.Callback;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class KindAction2 implements Function0 {
    public final int kind;
    public final Object target;

    public KindAction2(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: return (float) ((MeasureNode) target).scrollState.maxValue.get();
            case 1: return ((RoomConnectionManager.DriverWrapper) target).open(":memory:");
            case 2: {
                ((Callback) target).callback.invoke();
                return Unit.INSTANCE;
            }
            default: {
                ((EditorScreen) target).viewModel.onButtonClicked(ToolMenuItems.redoTool());
                return Unit.INSTANCE;
            }
        }
    }
}
