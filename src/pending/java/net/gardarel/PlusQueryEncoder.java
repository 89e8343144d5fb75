/*
 * Per-byte callback that appends the query-encoded form of each byte to a shared builder.
 * UNRESERVED and QUERY_SAFE bytes pass through as characters, and a space becomes '+' when
 * plusForSpace is set. All remaining bytes go through UrlEncoder.percentEncode.
 */
package net.gardarel;

public final class PlusQueryEncoder implements Tc.l_2 {
    public final StringBuilder out;
    public final boolean plusForSpace;

    public PlusQueryEncoder(StringBuilder out, boolean plusForSpace) {
        this.out = out;
        this.plusForSpace = plusForSpace;
    }

    @Override
    public Object invoke(Object p1) {
        byte v = (byte) p1;
        if (UrlEncoder.UNRESERVED.contains(v) || UrlEncoder.QUERY_SAFE.contains(v)) {
            out.append((char) v);
        } else if (plusForSpace && v == ' ') {
            out.append('+');
        } else {
            out.append(UrlEncoder.percentEncode(v));
        }
        return Fc.z_2.a;
    }
}
