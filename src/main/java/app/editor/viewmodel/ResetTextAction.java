/*
 * Clears the shared text state by writing an empty string into it on each call, so any reader of
 * that state sees the reset text.
 */
package app.editor.viewmodel;

import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ResetTextAction implements Function0 {
    public final MutableState textState;

    public ResetTextAction(MutableState textState) {
        this.textState = textState;
    }

    @Override
    public final Object invoke() {
        this.textState.setValue("");
        return Unit.INSTANCE;
    }
}
