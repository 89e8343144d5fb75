/*
 * Re-composes the owner's SwipeRow with the leading and trailing icon models, two click callbacks
 * and the layout holder captured when the lambda was built.
 */
package app.ui.master;

import runtime.Composer;
import runtime.ModeHelper;
import base.Unit;
import composition.LayoutHolder;
import functions.Function2;
import functions.NoArgFunction;
import app.editor.model.IconAttributeModel;

public final class HeaderLambda implements Function2 {
    public final EditorScreen owner;
    public final IconAttributeModel leading;
    public final NoArgFunction onClick;
    public final LayoutHolder modifier;
    public final IconAttributeModel trailing;
    public final NoArgFunction onAction;

    public HeaderLambda(EditorScreen owner, IconAttributeModel leading, NoArgFunction onClick, LayoutHolder modifier, IconAttributeModel trailing, NoArgFunction onAction, int mask) {
        this.owner = owner;
        this.leading = leading;
        this.onClick = onClick;
        this.modifier = modifier;
        this.trailing = trailing;
        this.onAction = onAction;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).getClass();
        // The flags come from the fixed constant 385 (binary 110000001, so bit 0 is set) rather
        // than from changedArg.
        int changed = ModeHelper.updateChangedFlags(385);
        // The composer and computed flags follow the five captured values, in SwipeRow's parameter
        // order.
        owner.SwipeRow(leading, onClick, this.modifier, trailing, onAction, composer, changed);
        return Unit.INSTANCE;
    }
}
