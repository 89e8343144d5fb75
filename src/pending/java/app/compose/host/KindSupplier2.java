/*
 * Dispatches on kind. Kind 0 tests whether a GradientSelectAction's start is above zero. Kind 1
 * resolves the holder's current value through the registry and casts the result to a content
 * snapshot value. Any other kind sends the back tool to the editor view model.
 */
package app.compose.host;

import app.editor.toolmenu.ToolMenuItems;
import app.editor.viewmodel.EditorScreen;
import content.ContentSnapshot;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import registry.Holder;
import registry.Registry;

public final class KindSupplier2 implements Function0 {
    public final int kind;
    public final Object target;

    public KindSupplier2(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: return ((GradientSelectAction) target).start.get() > 0;
            case 1: return (ContentSnapshot.Value) Registry.resolve(((Holder) target).get());
            default: {
                ((EditorScreen) target).viewModel.onButtonClicked(ToolMenuItems.backTool());
                return Unit.INSTANCE;
            }
        }
    }
}
