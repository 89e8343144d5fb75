/*
 * Hands the stored label and action, with the composer, to TextAdjustPanel's setTextContainer so
 * the call can be used as a two-argument function, then returns Unit.
 */
package app.editor.handlers;

import app.editor.actions.TextEditorState;
import f0.Composer;
import f0.O0_2;
import Fc.Unit;
import Tc.Function2;
import Tc.a_2;

public final class ActionContentLambda implements Function2 {

    public final TextAdjustPanel owner;
    public final TextEditorState label;
    public final a_2 action;

    public ActionContentLambda(TextAdjustPanel textAdjustPanel, TextEditorState label2, a_2 noArgFunction, int ignored) {
        super();
        this.owner = textAdjustPanel;
        this.label = label2;
        this.action = noArgFunction;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        Composer iconTextComposer = (Composer) p1;
        ((Integer) p2).getClass();
        // The flags argument is only cast to Integer, and a null value throws
        // NullPointerException. It is not forwarded; the panel is given O0_2.a(1) on every call.
        owner.setTextContainer(label, action, iconTextComposer, O0_2.a(1));
        return Unit.INSTANCE;
    }
}
