/*
 * Serves two actions on an o0_2 state, chosen by which constructor ran. classId 0 writes
 * Boolean.FALSE into the state, while classId 1 returns the state's value cast to o_2.
 */
package app.promo;

import Fc.z_2;

import Tc.a_2;

import E1.f_2;

import P0.o_2;

import f0.o0_2;

public final class LoadingStateAction implements a_2 {
    public final int classId;
    public final o0_2 state;

    public LoadingStateAction(f_2 item, o0_2 state) {
        classId = 0;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        switch (classId) {
            case 0:
                state.setValue(Boolean.FALSE);
                return z_2.a;
            default:
                return (o_2) state.getValue();
        }
    }

    /**
     * The one-argument form sets classId 1, so invoke reads the state rather than writing it.
     */
    public LoadingStateAction(o0_2 state) {
        classId = 1;
        this.state = state;
    }
}
