/*
 * Applies a stored long to an options object: each call sets the object's field c to that value
 * and returns z_2.a.
 */
package io.ktor.client.engine.cio;

import Fc.z_2;

import Tc.l_2;

public final class k implements l_2 {
    public final long l;

    public k(final long timeoutMillis) {
        this.l = timeoutMillis;
    }

    @Override
    public final Object invoke(final Object o) {
        final io.ktor.network.sockets.s_2.b_2 options = (io.ktor.network.sockets.s_2.b_2) o;
        options.c = this.l;
        return z_2.a;
    }
}
