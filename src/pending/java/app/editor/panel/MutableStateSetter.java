/*
 * Takes a Float, truncates it toward zero and stores the int in the given FileConfigFlow; for
 * example, 3.9f is stored as 3.
 */
package app.editor.panel;

import core.Unit;

import functions.Function1;

import compose.FileConfigFlow;

public final class MutableStateSetter implements Function1 {
    public final FileConfigFlow state;

    public MutableStateSetter(FileConfigFlow state) {
        this.state = state;
    }

    @Override
    public final Object invoke(Object obj) {
        this.state.setValue(Integer.valueOf((int) ((Float) obj).floatValue()));
        return Unit.INSTANCE;
    }
}
