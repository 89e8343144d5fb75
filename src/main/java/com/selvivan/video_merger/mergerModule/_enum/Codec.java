package com.selvivan.video_merger.mergerModule._enum;

/**
 * Codecs of a stream or of the merge output. The lower-case names are the ffmpeg codec names, so
 * toString() can be passed to ffmpeg as it is.
 */
public enum Codec {
    av1, FAST, flv1, h261, h262, h263, h264, h265, h266, hevc, mpeg1video, mpeg2video, mpeg4,
    RECOMMENDED, vp6, vp6f, vp8, vp9, wmv1, wmv2, libx264, aac, NONE
}
