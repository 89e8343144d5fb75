/*
 * Dispatches on kind. Kind 0 looks up an Entry under Key.KEY and caches it and its value on a
 * StateOwner. Kind 1 runs a wrapped Function0. Any other kind seeks the editor to its trim start
 * with false as the second argument.
 */
package app.compose.host;

import app.editor.viewmodel.EditorViewModel;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import nodes.Lookup;

public final class StateAction implements Function0 {
    public final int kind;
    public final Object target;

    public StateAction(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: {
                StateOwner owner = (StateOwner) target;
                Entry entry = (Entry) Lookup.find(owner, Key.KEY);
                owner.primary = entry;
                // When the lookup finds nothing, both fields become null, so no stale entry or
                // value stays cached.
                owner.secondary = entry != null ? entry.getValue() : null;
                return Unit.INSTANCE;
            }
            case 1: {
                ((Function0) target).invoke();
                return Unit.INSTANCE;
            }
            default: {
                EditorViewModel viewModel = (EditorViewModel) target;
                viewModel.seekToPosition(viewModel.getTrimStart(), false);
                return Unit.INSTANCE;
            }
        }
    }
}
