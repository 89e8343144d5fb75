/*
 * A Function1 that passes its scope, cast to v_2.a_2, with the stored v_2 value and two zeros to
 * v_2.a_2.w.
 */
package app.screen;

import lang.Unit;

import androidx.compose.ui.layout.v_2;

import functions.Function1;

public final class PlaceLambda implements Function1 {
    public final v_2 placeable;

    public PlaceLambda(v_2 placeable) {
        this.placeable = placeable;
    }

    @Override
    public Object invoke(Object scope) {
        v_2.a_2.w((v_2.a_2) scope, this.placeable, 0, 0);
        return Unit.INSTANCE;
    }
}
