/*
 * Checks the argument list that CommandLine.Builder produces. A null pixel format and an unknown
 * color range fall back to yuv420p and tv, a map label is wrapped in brackets, and the
 * extra-arguments string is split on spaces with the trailing space dropped. The output goes last
 * unless it is already one of the arguments.
 */
package com.selvivan.video_merger.mergerModule.model;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

public class CommandLineTest {

    @Test
    public void buildsFfmpegArgumentsWithTheOutputLastAndDefaultsForUnknownFormats() {
        CommandLine.Builder builder = new CommandLine.Builder();
        builder.addInput("in.mp4");
        builder.addPixelFormat(null);
        builder.addColorRange("unknown");
        builder.addMap("v0");
        builder.addExtraArgs("-preset ultrafast ");
        builder.output = "out.mp4";
        assertArrayEquals(new String[] {"-i", "in.mp4", "-pix_fmt", "yuv420p", "-color_range", "tv",
                "-map", "[v0]", "-preset", "ultrafast", "out.mp4"}, builder.build().toArray());
    }

    @Test
    public void leavesOutAnOutputThatIsAlreadyAnArgument() {
        CommandLine.Builder builder = new CommandLine.Builder();
        builder.addInput("same.mp4");
        // The output equals the input path, so it is not appended a second time.
        builder.output = "same.mp4";
        assertArrayEquals(new String[] {"-i", "same.mp4"}, builder.build().toArray());
    }
}
