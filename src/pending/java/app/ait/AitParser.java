/*
 * Parses an AIT section from a byte buffer into AitEntry objects. The bit reader walks the section
 * header, skips the common descriptors, then loops over application records until just before the
 * CRC. Within each record it scans descriptors for a URL base (tag 2, profile 3) and a URL path
 * (tag 21). It returns null when the first byte is not 116 or when no record yields both parts.
 */
package app.ait;

import app.buffer.BufferParser;

import app.ait.parse.AitResult;

import app.ait.parse.ParseInput;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import util.charset.ByteCharsets;

import util.bits.BitReader;

public final class AitParser extends BufferParser {

    @Override
    public AitResult parse(ParseInput parseInput, ByteBuffer buffer) {
        // This check advances the buffer by one byte. The reader below works on the backing array,
        // though, and skips table_id again, so parsing assumes the section starts at the array's
        // first byte.
        if ((buffer.get() & 0xFF) != 116) {
            return null;
        }

        BitReader in = new BitReader(buffer.array(), buffer.limit());
        in.skipBits(12); // skip: table_id[8] + section_syntax_indicator[1] + reserved_future_use[1] + reserved[2]
        int sectionLength = in.readBits(12);
        int position = in.position();
        // The end position is a byte position just before the 4-byte CRC. For example, if
        // section_length is 100 and the reader is at byte 3, the application loop stops before
        // byte 99.
        int endPosition = position + sectionLength - 4; // subtract CRC_32 length of 4 bytes

        in.skipBits(44); // skip: table_id_extension[16] + reserved[2] + version_number[5] + current_next_indicator[1] +
        // section_number[8] + last_section_number[8] + reserved[4] - total: 44 bits
        in.skipBytes(in.readBits(12)); // skip the common descriptors

        // application_loop_length is ignored; endPosition alone bounds the record loop.
        in.skipBits(16); // skip: reserved_future_use[4] + application_loop_length[12]

        // begin looping to read application information
        List<AitEntry> entries = new ArrayList<>();
        while (in.position() < endPosition) {
            in.skipBits(48); // skip: organization_id[32] + application_id[16] (total: 48 bits)
            int controlCode = in.readBits(8);
            in.skipBits(4); // skip reserved future use
            int applicationDescriptorLength = in.readBits(12);

            String url = null, urlBase = null;
            // url and urlBase are reset for each record, so parts found in one record never
            // combine with those of another.
            final int descriptorLoopEnd = in.position() + applicationDescriptorLength;
            while (in.position() < descriptorLoopEnd) {
                int descriptorTag = in.readBits(8);
                int descriptorLength = in.readBits(8);
                final int descriptorEnd = in.position() + descriptorLength;

                switch (descriptorTag) {
                    case 2 -> {
                        int applicationProfile = in.readBits(16);
                        in.skipBits(8); // skip: service_bound_flag[1] + visibility[2] + reserved_future_use[5]
                        // Only profile 3 is read. For other profiles the rest of the descriptor is
                        // skipped by the seek after the switch.
                        if (applicationProfile == 3) {
                            // begin reading application info application_descriptor
                            while (in.position() < descriptorEnd) {
                                int appNameLength = in.readBits(8);
                                byte[] appName = new byte[appNameLength];
                                in.readBytes(appNameLength, appName);
                                urlBase = new String(appName, ByteCharsets.DEFAULT);

                                int appTransportDescLength = in.readBits(8);
                                // appTransportDescLength is used as a count of length-prefixed
                                // blocks, and each block is skipped by its own one-byte length.
                                for (int i = 0; i < appTransportDescLength; i++) {
                                    in.skipBytes(in.readBits(8)); // skip app transport descriptor
                                }
                            }
                        }
                    }
                    case 21 -> {
                        // The whole tag-21 payload becomes the URL path.
                        byte[] path = new byte[descriptorLength];
                        in.readBytes(descriptorLength, path);
                        url = new String(path, ByteCharsets.DEFAULT);
                    }
                }
                // Converting the byte end to bits (for example, byte 40 becomes bit 320) realigns
                // the reader after a partial read or an unknown tag. This way each descriptor
                // consumes exactly its declared length.
                in.seekBits(descriptorEnd << 3);
            }

            // This seek applies the same realignment at record level, so a record's descriptors
            // can never overrun into the next record.
            in.seekBits(descriptorLoopEnd << 3);

            // loop iteration info
            if (urlBase != null && url != null) {
                entries.add(new AitEntry(controlCode, url.length() != 0 ? urlBase.concat(url) : new String(urlBase)));
            }
        }
        // Callers get null instead of an empty result.
        return entries.isEmpty() ? null : new AitResult(entries);
    }

    public AitParser() {
        super(0);
    }
}
