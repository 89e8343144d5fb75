/*
 * Parses a byte buffer into a single-source AitResult by reading, in a fixed order, two strings,
 * two longs and then the remaining bytes. That read order defines the layout, so changing it would
 * shift every field after it.
 */
package app.decoder;

import A2.BufferParser;

import c5.AitResult;

import c5.ParseInput;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Objects;

import z5.BufferReader;

public final class BufferDecoder extends BufferParser {
    @Override
    public final AitResult parse(ParseInput parseInput, ByteBuffer bb) {
        int limit = bb.limit();

        // The array() call throws for buffers with no accessible backing array, so only
        // array-backed buffers can be parsed.
        BufferReader reader = new BufferReader(bb.array(), limit);
        String version = reader.readString();
        // A null string from the reader fails here with NullPointerException before a result is
        // built.
        Objects.requireNonNull(version);

        String mimeType = reader.readString();
        Objects.requireNonNull(mimeType);

        long sampleRate = reader.readLong();
        long durationUs = reader.readLong();
        // Copies from the reader's current offset to its end, so the payload is whatever follows
        // the two longs.
        byte[] audioData = Arrays.copyOfRange(reader.data, reader.offset, reader.end);

        AitResult.AitResultSource[] sources = new AitResult.AitResultSource[]{new BufferResultSource(version, mimeType, sampleRate, durationUs, audioData)};
        return new AitResult(sources);
    }

    public BufferDecoder() {
        super(0);
    }
}
