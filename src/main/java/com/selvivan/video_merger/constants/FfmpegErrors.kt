/*
 * Lists FFmpeg failure kinds, each holding a lowercase message fragment. All of them are spaced
 * phrases except UNABLE_TO_RETRIEVE_FILE_FORMAT, which uses underscores.
 */
package com.selvivan.video_merger.constants

enum class FfmpegErrors(val message: String) {
    UNABLE_TO_RETRIEVE_FILE_FORMAT("unable_to_retrieve_file_format"),
    TOO_MANY_PACKETS_BUFFERED("too many packets buffered"),
    MUXER_DOES_NOT_SUPPORT_NON_SEEKABLE_OUTPUT("muxer does not support non seekable output"),
    LEVEL_LIMIT_ERROR("level limit"),
    CANNOT_DETERMINE_FORMAT("cannot determine format of input stream 0:0 after eof"),
    COULD_NOT_FIND_CODEC_PARAMETERS("could not find codec parameters for stream"),
    MISSING_MANDATORY_ATOMS("missing mandatory atoms"),
    BROKEN_HEADER("broken header")
}
