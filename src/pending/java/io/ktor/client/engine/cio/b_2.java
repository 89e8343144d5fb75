/*
 * Deferred factory: each invoke builds a new q_2 from the stored host and port, a secure flag
 * derived from the stored source through Rc.a_2.i, three fields of the stored config, an f0_2
 * wrapping config and path, and the stored context.
 */
package io.ktor.client.engine.cio;

import R8.f0_2;

import net.gardarel.J_2;

import Tc.a_2;

public final class b_2 implements a_2 {
    public final J_2 l;
    public final String m;
    public final int n;
    public final c_2 o;
    public final Zb.l_2 p;
    public final String q;

    public b_2(final J_2 source, final String host, final int port, final c_2 config, final Zb.l_2 context, final String path) {
        this.l = source;
        this.m = host;
        this.n = port;
        this.o = config;
        this.p = context;
        this.q = path;
    }

    @Override
    public final Object invoke() {
        final boolean secure = Rc.a_2.i(this.l);
        final Object staticValue = q_2.w;
        final c_2 config = this.o;
        return new q_2(this.m, this.n, secure, config.o, config.r, config.t, new f0_2(1, config, this.q), this.p);
    }
}
