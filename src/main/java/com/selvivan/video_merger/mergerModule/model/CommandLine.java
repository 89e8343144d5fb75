/*
 * Collects command-line arguments as a flat list of strings and hands them out as an array. The
 * nested Builder subclass appends flag-and-value pairs in call order and substitutes defaults for
 * unknown color range and pixel format values. Its build method places the output path last before
 * wrapping the list in a plain CommandLine.
 */
package com.selvivan.video_merger.mergerModule.model;

import com.selvivan.video_merger.constants.ColorRange;
import com.selvivan.video_merger.constants.PixelFormat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

public class CommandLine {
    private static final ArrayList<String> DEBUG_NULL_DEVICE_PARAMS = new ArrayList<>();
    
    public ArrayList args;


    
    public String output;
    
    public final String[] toArray() {
        // Every element must be a String, because the raw list is copied into a String array.
        return (String[]) args.toArray(new String[args.size()]);
    }

    
    public static final class Builder extends CommandLine {

        public Builder() {
            this.args = new ArrayList<>();
            this.args.clear();
        }

        public void addArgPair(String key, String value) {
            args.add(key);
            args.add(value);
        }

        public void addAudioCodec(String aCodec) {
            args.add("-acodec");
            args.add(aCodec);
        }

        
        public CommandLine build() {
            ArrayList arrayList = this.args;
            String str = this.output;
            // The output path is appended only when set, and the contains check keeps it from
            // being added twice when build runs more than once.
            if (str != null && !arrayList.contains(str)) {
                arrayList.add(this.output);
            }
            CommandLine commandLine = new CommandLine();
            new ArrayList();
            // The built object holds the builder's own list, so arguments added to the builder
            // afterwards appear in it too; its output field stays null.
            commandLine.args = arrayList;
            return commandLine;
        }
        
        public void addColorRange(String color_range) {
            args.add("-color_range");
            // A null or UNKNOWN color range is replaced by the TV value.
            args.add(color_range == null || color_range.equals(ColorRange.UNKNOWN.getColorRange())
                    ? ColorRange.TV.getColorRange() : color_range);
        }

        public void addExtraArgs(String extra_params) {
            if (extra_params == null || extra_params.isEmpty()) return;
            // Only the ends are trimmed, so each single space splits a token and two adjacent
            // spaces produce an empty argument.
            String[] params = extra_params.trim().split(" ");
            Collections.addAll(args, params);
        }
        
        public void addInput(String input) {
            args.add("-i");
            args.add(input);
        }

        public void addMap(String audio) {
            if (audio.isEmpty()) return;
            args.add("-map");
            // Wraps the label in brackets, so "a0" becomes "[a0]"; a null label is not checked and
            // fails on isEmpty.
            args.add(String.format(Locale.US, "[%s]", audio));
        }

        /** The video bitrate in kbps, e.g. 5000 gives "-b:v 5000k". */
        public void videoBitrate(int kbps) {
            args.add("-b:v");
            args.add(kbps + "k");
        }

        public void addPixelFormat(String pixel_format) {
            args.add("-pix_fmt");
            // A null or UNKNOWN pixel format is replaced by YUV420P.
            args.add(pixel_format == null || pixel_format.equals(PixelFormat.UNKNOWN.getPixelFormat())
                    ? PixelFormat.YUV420P.getPixelFormat() : pixel_format);
        }
    }
}
