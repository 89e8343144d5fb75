/*
 * Takes no arguments and returns te.j_2.a(100), computed anew on every call.
 */
package io.ktor.client.engine.cio;

import Tc.a_2;

public final class f_2 implements a_2 {
    @Override
    public final Object invoke() {
        return te.j_2.a(100);
    }
}
