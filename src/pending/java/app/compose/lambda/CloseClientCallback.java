/*
 * One-argument callback that calls m() on the stored client and returns z_2.a.
 */
package app.compose.lambda;

import Fc.z_2;

import Tc.l_2;

import ke.n0_2;

public final class CloseClientCallback implements l_2 {
    public final n0_2 client;

    public CloseClientCallback(n0_2 client) {
        this.client = client;
    }

    @Override
    public final Object invoke(Object o) {
        // The cast fails with ClassCastException for anything other than a Throwable or null; the
        // value itself is never read.
        Throwable cause = (Throwable) o;
        client.m();
        return z_2.a;
    }
}
