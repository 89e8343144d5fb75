package com.selvivan.video_merger.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Argument list kept in call order. getArgumentsAsArray returns it in that same order.
 */
public class Command {

    /**
     * The command flags.
     */
    protected List<String> flags = new ArrayList<>();

    /**
     * The output file's path.
     */
    protected String outputPath;

    /**
     * DO NOT USE. Use {@link Builder} instead.
     */
    private Command() {
    }

    /**
     * Shares the builder's list rather than copying it, so builder calls made after build also
     * change this command.
     */
    private Command(Builder builder) {
        this.flags = builder.flags;
    }

    /**
     * Extends Command so it can write the inherited flags and outputPath fields directly.
     */
    public static class Builder extends Command {

        /**
         * Include the "hide_banner" option
         */
        public Builder hideBanner() {
            flags.add(HIDE_BANNER_FLAG);
            return this;
        }

        /**
         * Add an input file
         *
         * @param inputPath full path of the input file
         */
        public Builder inputFilePath(String inputPath) {
            // Flag and value are added as two separate arguments, e.g. "-i", "/a.mp4".
            flags.add(INPUT_FILE_FLAG);
            flags.add(inputPath);
            return this;
        }

        /**
         * The output file's path.
         *
         * @param outputPath full path of the output file
         */
        public Builder outputPath(String outputPath) {
            // Kept apart from flags and appended only in build, so it ends up last whatever order
            // the builder calls were made in.
            this.outputPath = outputPath;
            return this;
        }

        /**
         * Overwrite existing files with the same path
         *
         * @return this builder
         */
        public Builder overwriteOutput() {
            flags.add(OVERWRITE_FLAG);
            return this;
        }

        /**
         * Use a video codec for the video stream
         *
         * @param codec the codec used for encoding
         */
        public Builder videoCodec(String codec) {
            flags.add(VIDEO_CODEC_FLAG);
            flags.add(codec);
            return this;
        }

        /**
         * Use an audio codec for the audio stream
         *
         * @param codec the codec used for encoding
         */
        public Builder audioCodec(String codec) {
            flags.add(AUDIO_CODEC_FLAG);
            flags.add(codec);
            return this;
        }

        /**
         * Try to copy both video and audio from source to target if possible
         */
        public Builder copyAll() {
            // Same as videoCodec("copy") followed by audioCodec("copy").
            flags.add(VIDEO_CODEC_FLAG);
            flags.add("copy");
            flags.add(AUDIO_CODEC_FLAG);
            flags.add("copy");
            return this;
        }

        /**
         * Limit the video bitrate
         *
         * @param value the value passed to the video bitrate flag
         */
        public Builder limitVideoBitrate(String value) {
            flags.add(VIDEO_BITRATE_FLAG);
            flags.add(value);
            return this;
        }

        /**
         * Set the maximum muxing queue size
         *
         * @param value the value to set the max_muxing_queue_size to.
         */
        public Builder applyMaxMuxingQuesSize(String value) {
            flags.add(MAX_MUXING_QUEUE);
            flags.add(value);
            return this;
        }

        /**
         * Use a certain output format
         *
         * @param format chosen format
         */
        public Builder outputFormat(String format) {
            flags.add(FORMAT_FLAG);
            flags.add(format);
            return this;
        }

        /**
         * Use a certain video filter
         *
         * @param value the value to set the video filter to.
         */
        public Builder filterVideo(String value) {
            flags.add(VIDEO_FILTER_FLAG);
            flags.add(value);
            return this;
        }

        /**
         * Assemble the command, appending the output path if one is set
         *
         * @return Command object with the correct argument
         */
        public Command build() {
            // Without an output path, no output argument is added.
            if (outputPath != null) {
                flags.add(outputPath);
            }
            return new Command(this);
        }

        /**
         * Add custom command arguments, split on spaces
         *
         * @return this builder with the given arguments
         */
        public Builder customCommand(String customCommands) {
            // Null or empty input adds nothing. Tokens are split on single spaces after trimming,
            // so "-r  30" yields "-r", "", "30". A quoted value containing spaces is split as
            // well.
            if (customCommands != null && !customCommands.isEmpty()) {
                customCommands = customCommands.trim();
                String[] customCommandArray = customCommands.split(" ");
                Collections.addAll(flags, customCommandArray);
            }
            return this;
        }
    }

    protected static final String HIDE_BANNER_FLAG = "-hide_banner";
    protected static final String INPUT_FILE_FLAG = "-i";
    protected static final String AUDIO_CODEC_FLAG = "-acodec";
    protected static final String FORMAT_FLAG = "-f";
    protected static final String VIDEO_CODEC_FLAG = "-vcodec";
    protected static final String OVERWRITE_FLAG = "-y";
    protected static final String MAX_MUXING_QUEUE = "-max_muxing_queue_size";
    protected static final String VIDEO_BITRATE_FLAG = "-b:v";
    protected static final String VIDEO_FILTER_FLAG = "-vf";

    /**
     * Returns a new array; changing it does not touch flags.
     */
    public String[] getArgumentsAsArray() {
        String[] arr = new String[flags.size()];
        for (int index = 0; index < flags.size(); ++index) {
            arr[index] = flags.get(index);
        }
        return arr;
    }
}
