package com.selvivan.video_merger.common;

/**
 * Outcomes that a file.io.FileStore reports to its listeners.
 */
public enum ListenerEvent {
    WRITE_SUCCESS,
    WRITE_FAILED,
    READ_FAILED
}
