/*
 * Declares the frame-level writes that an HTTP/2 connection writer offers, using grpc-okhttp's
 * ErrorCode for reset and GOAWAY codes. close comes from Closeable, and every method except
 * maxDataLength may throw IOException.
 */
package app.http2;

import io.grpc.okhttp.internal.framed.ErrorCode;

import Te.g_2;

import java.io.Closeable;
import java.io.IOException;
import java.util.List;

public interface FrameSink extends Closeable {
  void connectionPreface() throws IOException;

  void applySettings(Settings peerSettings) throws IOException;

  void ping(int payload1, int payload2, boolean ack) throws IOException;

  void goAway(ErrorCode errorCode, byte[] debugData) throws IOException;

  /**
   * Takes the payload as a g_2 source plus an int byte count, together with the stream id and an
   * end flag.
   */
  void data(boolean outFinished, int streamId, g_2 source, int byteCount) throws IOException;

  void settings(Settings settings) throws IOException;

  void windowUpdate(int streamId, long windowSizeIncrement) throws IOException;

  int maxDataLength();

  void headers(int streamId, List headerBlock, boolean outFinished) throws IOException;

  void rstStream(int streamId, ErrorCode errorCode) throws IOException;

  void flush() throws IOException;
}
