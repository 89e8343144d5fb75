/*
 * Kinds of media command. Each constant's string equals its own name, so getCommandType returns
 * the same text as name().
 */
package com.selvivan.video_merger.constants;

public enum CommandType {
    VideoConvert("VideoConvert"),
    VideoAudioConcat("VideoAudioConcat"),
    ExtractAudio("ExtractAudio"),
    MergeVideo("MergeVideo"),
    VideoCopy("VideoCopy"),
    ComplexMerging("ComplexMerging");

    public String commandType;
    CommandType(String commandType) {
        this.commandType = commandType;
    }

    public String getCommandType() {
        return commandType;
    }
}
