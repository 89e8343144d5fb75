/*
 * A no-argument callback whose index picks the behaviour. Index 0 treats the owner as a
 * TextEditorView, logs a back-handler message and runs its cancel-tap callback. Any other index
 * treats the owner itself as a Function0 and invokes it. Both paths return Unit.
 */
package app.editor.actions;

import android.util.Log;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class BackHandlerAction implements Function0 {

    public final int index;

    public final Object owner;

    public BackHandlerAction(Object owner, int index) {
        this.index = index;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        switch (index) {
            case 0: {
                TextEditorView owner = (TextEditorView) this.owner;
                Log.d("TEST_DATA", "SystemBackHandler: ");
                owner.getOnTappedCancel().invoke();
                return Unit.INSTANCE;
            }
            default:
                ((Function0) this.owner).invoke();
                return Unit.INSTANCE;
        }
    }

}
