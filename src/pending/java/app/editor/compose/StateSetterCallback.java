package app.editor.compose;

import Fc.Unit;
import f0.o0_2;

// Stores the new value in the state, then passes it on to the callback.
public final class StateSetterCallback implements Tc.Function1 {

    public final Tc.Function1 callback;
    public final o0_2 state;

    public StateSetterCallback(Tc.Function1 callback, o0_2 state) {
        this.callback = callback;
        this.state    = state;
    }

    @Override
    public Object invoke(Object value) {
        Float floatValue = (Float) value;
        // Unboxing throws on null before the state is touched.
        floatValue.floatValue();

        // The state is written first, so the callback already sees the new value.
        state.setValue(floatValue);
        callback.invoke(floatValue);
        return Unit.a;
    }
}
