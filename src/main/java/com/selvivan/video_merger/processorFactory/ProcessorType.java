/*
 * Names the two kinds of processor: video compression and video merging.
 */
package com.selvivan.video_merger.processorFactory;

public enum ProcessorType {
    VIDEO_COMPRESSOR,
    VIDEO_MERGER
}
