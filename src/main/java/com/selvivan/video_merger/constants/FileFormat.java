/*
 * Media file formats with their lowercase extensions, plus two shared lists of extensions used for
 * merging.
 */
package com.selvivan.video_merger.constants;

public enum FileFormat {
    /**
     * GP3 stands for the 3gp extension because a Java name cannot start with a digit; ORIGINAL and
     * UNKNOWN carry words, not extensions.
     */
    GP3("3gp"), AVI("avi"), FLV("flv"), WEBM("webm"), MP4("mp4"), MPG("mpg"), MOV("mov"), MTS("mts"), M2TS("m2ts"), TS("ts"), MKV("mkv"), M4V("m4v"), MPEG("mpeg"), WMV("wmv"), VOB("vob"), DAT("dat"), DAV("dav"), F4V("f4v"), MOD("mod"), MOVIE("movie"), WAV("wav"), MP3("mp3"), AMR("amr"), AAC("aac"), AC3("ac3"), OGG("ogg"), M4A("m4a"), M4B("m4b"), PCM("pcm"), FLAC("flac"), ORIGINAL("original"), UNKNOWN("unknown");

    static final String[] supportedMergingExtension = new String[]{"mp4", "mkv", "mov", "avi", "3gp"};
    static final String[] freeMerginExtension = new String[]{"mp4"};
    private String extension;

    private FileFormat(String extension) {
        this.extension = extension;
    }

    /**
     * Returns the static array itself, so every caller gets the same instance and sees any change
     * made to it.
     */
    public static final String[] getFreeMerginExtension() {
        return freeMerginExtension;
    }

    public static final String[] getSupportedMergingExtension() {
        return supportedMergingExtension;
    }

    public String getExtension() {
        return extension;
    }
}
