package app.editor.viewmodel;

import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Runs the wrapped action only while the shared enabled state is true, reading that state fresh on
 * each call so later toggles take effect.
 */
public final class ConditionalAction implements Function0 {
    public final Function0 action;
    public final MutableState enabled;

    public ConditionalAction(Function0 action, MutableState enabled) {
        this.action = action;
        this.enabled = enabled;
    }

    @Override
    public final Object invoke() {
        Boolean isEnabled = (Boolean) this.enabled.getValue();
        // A null state value throws NullPointerException here on unboxing.
        if (isEnabled) {
            this.action.invoke();
        }

        return Unit.INSTANCE;
    }
}
