/*
 * Marker interface that adds nothing to Closeable, so close is all an implementer must supply.
 */
package app.http2;

import java.io.Closeable;

public interface ClosableFrameSink extends Closeable {
}
