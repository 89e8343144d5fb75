/*
 * Re-runs the owner's ConfirmDialog with the editor state, layout holder, two callbacks, text
 * style and enabled flag captured at construction. This lets the dialog be composed again through
 * the two-argument composer-and-flags function interface, and each call returns Unit.INSTANCE.
 */
package app.ui.master;

import app.editor.model.TextAttributeModel;
import runtime.Composer;
import runtime.ModeHelper;
import base.Unit;
import composition.LayoutHolder;
import editor.EditorState;
import functions.Function2;
import functions.NoArgFunction;

public final class ActionRowLambda implements Function2 {
    public final EditorScreen owner;
    public final EditorState state;
    public final LayoutHolder config;
    public final NoArgFunction onAction;
    public final NoArgFunction onCancel;
    public final TextAttributeModel style;
    public final boolean enabled;

    public ActionRowLambda(EditorScreen owner, EditorState state, LayoutHolder config, NoArgFunction onAction, NoArgFunction onCancel, TextAttributeModel style, boolean enabled, int mask) {
        this.owner = owner;
        this.state = state;
        this.config = config;
        this.onAction = onAction;
        this.onCancel = onCancel;
        this.style = style;
        this.enabled = enabled;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).getClass();
        // The flags are built from the fixed constant 49 (binary 110001, so bit 0 is set) through
        // ModeHelper.updateChangedFlags, not from changedArg.
        int changed = ModeHelper.updateChangedFlags(49);
        // The arguments follow ConfirmDialog's parameter order, with the composer and computed
        // flags last, so this call must change whenever that signature does.
        owner.ConfirmDialog(state, config, this.onAction, onCancel, style, enabled, composer, changed);
        return Unit.INSTANCE;
    }
}
