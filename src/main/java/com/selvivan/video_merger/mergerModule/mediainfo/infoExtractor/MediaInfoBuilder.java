/*
 * Holds media fields as the extractor parses them, with defaults for values that may never be
 * found: audio bitrate 192, bitrate 5000, sample rate 48000, rotation -1, and UNKNOWN pixel format
 * and color range. build copies each field into a new MediaInfo through its setters and maps the
 * extension to a FileFormat. parseStreams is static and lists the streams of one type from
 * ffmpeg's description text.
 */
package com.selvivan.video_merger.mergerModule.mediainfo.infoExtractor;

import com.selvivan.video_merger.constants.ColorRange;
import com.selvivan.video_merger.constants.FileFormat;
import com.selvivan.video_merger.constants.PixelFormat;
import com.selvivan.video_merger.mergerModule.model.StreamInfo;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class MediaInfoBuilder {
    public final String message;
    public int audioBitrate = 192;
    public int bitrate = 5000;
    public long sampleRate;
    public int audioChannels = 0;
    public String extension = null;
    public int height;
    public int width;
    public String pixelFormat = PixelFormat.UNKNOWN.getPixelFormat();
    public int rotation = -1;
    public long duration;
    public ArrayList<StreamInfo> audioStreams;
    public ArrayList<StreamInfo> subtitleStreams;
    public final String fileName;
    public final String path;
    public String fpsText;
    public String resolution;
    public String frameRate;
    public String videoCodec;
    public String audioCodec;
    public String colorRange = ColorRange.UNKNOWN.getColorRange();
    public ArrayList<StreamInfo> videoStreams;


    /**
     * message is the raw ffmpeg text the fields were parsed from, and build passes it on
     * unchanged.
     */
    public MediaInfoBuilder(String message, String path, String fileName) {
        this.message = message;
        this.path = path;
        this.fileName = fileName;
        sampleRate = 48000;
    }

    /**
     * Each call creates a new MediaInfo from the field values current at that moment.
     */
    public MediaInfo build() {
        MediaInfo info = new MediaInfo(path);
        info.setAudioBitRate(audioBitrate);
        info.setVideoBitrate(bitrate);
        info.setFileName(fileName);
        info.setHeight(height);
        info.setWidth(width);
        info.setFileFormat(getFileFormat(extension));
        info.setAudioChannel(audioChannels);
        info.setSampleRate(sampleRate);
        info.setVideoRotation(rotation);
        info.setAudioStreamInfo(audioStreams);
        info.setSubtitleStreamInfo(subtitleStreams);
        info.setVideoStreamInfo(videoStreams);
        info.setOriginalFPs(fpsText);
        info.setFileDuration(duration);
        info.setInfoMessage(message);
        info.setVideoCodec(videoCodec);
        info.setAudioCodec(audioCodec);
        info.setFrameRate(frameRate);
        info.setPixelFormat(pixelFormat);
        info.setOriginalColorRange(colorRange);
        return info;
    }

    /**
     * Matches case-insensitively, so "mp4" and "MP4" both give MP4. "3GP" and "3GPP" share GP3,
     * "M2TS" and "MTS" share MTS, and null or unlisted extensions give UNKNOWN.
     */
    private FileFormat getFileFormat(String extension) {
        if (extension==null)
            return FileFormat.UNKNOWN;

        switch (extension.toUpperCase()) {
            case "ORIGINAL":{
                return FileFormat.ORIGINAL;
            }
            case "MOVIE": {
                return FileFormat.MOVIE;
            }
            case "3GP":
            case "3GPP":{
                return FileFormat.GP3;
            }
            case "F4V":{
                return FileFormat.F4V;
            }
            case "FLV":{
                return FileFormat.FLV;
            }
            case "M4V":{
                return FileFormat.M4V;
            }
            case "MP4":{
                return FileFormat.MP4;
            }
            case "AVI":{
                return FileFormat.AVI;
            }
            case "TS":{
                return FileFormat.TS;
            }
            case "MPEG":{
                return FileFormat.MPEG;
            }
            case "MKV":{
                return FileFormat.MKV;
            }
            case "WEBM":{
                return FileFormat.WEBM;
            }
            case "MOV":{
                return FileFormat.MOV;
            }
            case "MPG":{
                return FileFormat.MPG;
            }
            case "M2TS":
            case "MTS":{
                return FileFormat.MTS;
            }
            case "DAT":{
                return FileFormat.DAT;
            }
            case "VOB":{
                return FileFormat.VOB;
            }
            case "WMV":{
                return FileFormat.WMV;
            }
            case "MOD":{
                return FileFormat.MOD;
            }
            case "DAV":{
                return FileFormat.DAV;
            }
            default:{
                return FileFormat.UNKNOWN;
            }
        }
    }

    /**
     * streamType is spliced into the pattern as regex text. Group 1 is the stream index, group 2
     * an optional parenthesised tag stored with its parentheses as the language, and group 3 the
     * codec word; the bracket class allows ids like "[0x2]". "Stream #0:1(eng): Audio: aac (LC)"
     * becomes StreamInfo("0:1", "Audio", "aac") with language "(eng)". An exception ends the scan
     * and returns what was gathered, possibly an empty list.
     */
    public static ArrayList<StreamInfo> parseStreams(String streamType, String infoMsg) {
        String pattern = "(?<=Stream #)(\\d+:\\d+)[\\[0-9A-Za-z\\]]{0,15}(\\([a-zA-z]*\\))*\\s*:\\s*"+streamType+":\\s*([a-zA-Z_0-9]+)";
        final ArrayList<StreamInfo> streamInfoArray = new ArrayList<>();
        Matcher streamMatcher = Pattern.compile(pattern).matcher(infoMsg);
        try {
            while (streamMatcher.find()) {
                StreamInfo info = new StreamInfo(streamMatcher.group(1), streamType, streamMatcher.group(3));
                if (streamMatcher.group(2) != null)
                    info.setLanguage(streamMatcher.group(2));
                streamInfoArray.add(info);
            }
        } catch (Exception ex) {
            //ignore exception
        }
        return streamInfoArray;
    }
}
