/*
 * Per-byte callback that appends the path-encoded form of each byte to a shared builder. A space
 * becomes %20, UNRESERVED and PATH_SAFE bytes pass through as characters, and all other bytes go
 * through UrlEncoder.percentEncode.
 */
package net.gardarel;

public final class PathEncoder implements Tc.l_2 {
    public final StringBuilder out;

    public PathEncoder(StringBuilder out) {
        this.out = out;
    }

    @Override
    public Object invoke(Object p1) {
        byte v = (byte) p1;
        // The space test comes first, so a space becomes %20 even if one of the sets contains it.
        if (v == ' ') {
            out.append("%20");
        } else if (UrlEncoder.UNRESERVED.contains(v) || UrlEncoder.PATH_SAFE.contains(v)) {
            out.append((char) v);
        } else {
            out.append(UrlEncoder.percentEncode(v));
        }
        return Fc.z_2.a;
    }
}
