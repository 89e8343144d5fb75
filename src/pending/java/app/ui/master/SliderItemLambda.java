/*
 * Re-runs the owner's ClickableRow for one slider item, passing the captured editor state, row
 * model, selection callback and index.
 */
package app.ui.master;

import runtime.Composer;
import runtime.ModeHelper;
import base.Unit;
import editor.EditorState;
import functions.Function2;
import functions.NoArgFunction;
import app.editor.model.RowAttributeModel;

public final class SliderItemLambda implements Function2 {
    public final EditorScreen owner;
    public final EditorState state;
    public final RowAttributeModel item;
    public final NoArgFunction onSelect;
    public final int index;

    public SliderItemLambda(EditorScreen owner, EditorState state, RowAttributeModel item, NoArgFunction onSelect, int mask, int index) {
        this.owner = owner;
        this.state = state;
        this.item = item;
        this.onSelect = onSelect;
        this.index = index;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).getClass();
        // The flags are always built from the constant 1, whatever changedArg holds.
        int changed = ModeHelper.updateChangedFlags(1);
        // The index is passed after the flags, as ClickableRow's parameters require, so each
        // instance keeps the row position it was built with.
        owner.ClickableRow(state, item, this.onSelect, composer, changed, index);
        return Unit.INSTANCE;
    }
}
