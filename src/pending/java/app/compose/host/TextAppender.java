/*
 * Appends the color formatted by ColorStop.format, then suffix, to the builder in that order.
 */
package app.compose.host;

import app.compose.math.ColorStop;

public final class TextAppender {
    public static void appendHex(long color, String suffix, StringBuilder sb) {
        sb.append((Object) ColorStop.format(color));
        sb.append(suffix);
    }
}
