/*
 * Collects media details for one input file by reading the console text of ffmpeg runs, acting as
 * their session listener. buildCommand first gives ffmpeg only an input, so that run ends through
 * onError. onError parses the printed stream description with regular expressions into a
 * MediaInfoBuilder, in an order where later parsers read values set earlier. If no duration was
 * found and the format was readable, onError sets retryScheduled under lock and starts an
 * InfoExtractRunnable. buildCommand then returns a full copy pass, and onSuccess fills a missing
 * duration or bitrate from its progress text before the callback gets info.build().
 */
package com.selvivan.video_merger.mergerModule.mediainfo.infoExtractor;

import android.util.Log;

import app.ffmpeg.FFmpegTaskQueue;
import app.ffmpeg.SessionListener;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.selvivan.video_merger.constants.ColorRange;
import com.selvivan.video_merger.constants.FfmpegErrors;
import com.selvivan.video_merger.constants.PixelFormat;
import com.selvivan.video_merger.constants.StoragePaths;

import ads.AdManager;

import java.io.File;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import utils.PathUtils;

import video.merge.MergeInfoCollector;

public final class FfmpegInfoExtractor extends SessionListener {

    public final FFmpegTaskQueue session;
    public final MergeInfoCollector callback;
    public boolean running = false;
    public boolean retryScheduled = false;
    /**
     * Guards running and retryScheduled, so buildCommand sees the retry flag exactly as onError
     * set it.
     */
    public final Object lock = new Object();
    /**
     * Created anew in onError and only read by onSuccess, so onSuccess needs an earlier onError on
     * this object, as on the retry pass.
     */
    public MediaInfoBuilder info;
    /**
     * directory and fileName are joined into the input path used by both the command and the
     * builder.
     */
    public String fileName = null;
    public String sessionId;
    public String directory;

    public FfmpegInfoExtractor(FFmpegTaskQueue session, MergeInfoCollector callback) {
        this.session = session;
        this.callback = callback;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onProgress(String progressMsg) {
    }

    @Override
    public void onFinished() {
    }

    @Override
    public void onSuccess(String completionMsg) {
        synchronized (lock) {
            running = false;
        }

        // Only values the first pass left at zero or below are replaced, so a duration parsed from
        // the Duration line wins over the progress time.
        if (info.duration <= 0) {
            info.duration = percentFromText(completionMsg);
        }
        if (info.bitrate <= 0) {
            info.bitrate = returnBitrate(completionMsg);
        }

        if (Objects.nonNull(callback)) {
            callback.onExtracted(info.build());
        }
    }

    /**
     * Takes the integer part of the last "bitrate=" value. Without one, and with a known duration,
     * it derives videoSizeBytes * 8192 / duration: 1000 bytes over a duration of 2000 gives 4096.
     * A missing video size leaves 0, and any other failure returns -1.
     */
    private int returnBitrate(String progressMsg) {
        int bitrate = -1;
        try {
            String extractedBitrate = "";
            Matcher bitrateMatcher = Pattern.compile("(?<=bitrate=)\\s*(\\d+)").matcher(progressMsg);
            while (bitrateMatcher.find()) {
                if (bitrateMatcher.group(1) != null)
                    extractedBitrate = bitrateMatcher.group(1);
            }

            if (extractedBitrate.isEmpty() && info.duration>0) {
                long videoSizeBytes = 0L;
                String videoSize = "";
                try {
                    Matcher videoSizeMatcher = Pattern.compile("(?<=video:)(\\d+[kmgKMG]B)").matcher(progressMsg);
                    while (videoSizeMatcher.find()) {
                        if (videoSizeMatcher.group(1) != null)
                            videoSize = videoSizeMatcher.group(1);
                    }

                    if (!videoSize.isEmpty())
                        videoSizeBytes = AdManager.parseSize(videoSize);
                } catch (Exception ex) {
                }
                bitrate = (int) (videoSizeBytes * 8192L / info.duration);
            } else {
                bitrate = Integer.parseInt(extractedBitrate);
            }
        } catch (Exception ex) {
        }
        return bitrate;
    }

    /**
     * Converts the last "time=" match with AdManager.parseTimestamp and returns 0 if that throws.
     * The greedy .* makes the capture start as late as the h:m:s shape allows.
     */
    private long percentFromText(String text) {
        try {
            String timestamp = "";
            Matcher percentMatcher = Pattern.compile("(?<=time=).*(\\d+:\\d+:\\d+.\\d*)").matcher(text);
            while (percentMatcher.find()) {
                if (percentMatcher.group(1) != null)
                    timestamp = percentMatcher.group(1);
            }
            return AdManager.parseTimestamp(timestamp);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return 0l;
    }

    /**
     * Runs when an ffmpeg pass ends in error, which the input-only first pass does; errorMsg then
     * holds the input description. sessionId is passed as the builder's third argument.
     */
    @Override
    public void onError(String errorMsg) {
        info = new MediaInfoBuilder(errorMsg, PathUtils.joinPath(directory, fileName), sessionId);
        info.videoStreams = MediaInfoBuilder.parseStreams("Video", errorMsg);
        info.audioStreams = MediaInfoBuilder.parseStreams("Audio", errorMsg);
        info.subtitleStreams = MediaInfoBuilder.parseStreams("Subtitle", errorMsg);
        info.audioChannels = getNumAudioChannels(errorMsg);
        // Rotation must be set before getResolutionFromMssg, which swaps width and height for
        // quarter-turn rotations.
        info.rotation = getRotationFromMessage(errorMsg);
        info.audioBitrate = getAudioBitrateFromMssg(errorMsg);
        info.sampleRate = getSampleRateFromMssg(errorMsg);
        getChannelsFromMssg(errorMsg);
        info.bitrate = getVideoBitrateFromMssg(errorMsg);
        info.fpsText = getFpsTextFromMssg(errorMsg);
        getResolutionFromMssg(errorMsg);
        info.frameRate = getFrameRateFromMssg(errorMsg);
        // info.path is the joined directory and file name from the constructor call above, so the
        // extension comes from it.
        info.extension = getFileFormat(info.path);
        info.duration = durationFromMssg(errorMsg);
        getFileSize(info.path);
        info.audioCodec = getAudioCodecFromMssg(errorMsg);
        info.pixelFormat = getPixelFormatFromMssg(errorMsg);
        info.colorRange = getColorRange(errorMsg);

        synchronized (lock) {
            running = false;

            // no duration found: retry once with a full pass over the file
            if (!retryScheduled && info.duration <= 0 && !(info.message != null && info.message.contains(FfmpegErrors.UNABLE_TO_RETRIEVE_FILE_FORMAT.getMessage()))) {
                retryScheduled = true;
                new Thread(new InfoExtractRunnable(this)).start();
                // The callback is skipped here. The retry reports through onSuccess, or through
                // this method again, where retryScheduled now sends it straight to the callback.
                return;
            }

            if (info.message != null && info.message.contains(FfmpegErrors.UNABLE_TO_RETRIEVE_FILE_FORMAT.getMessage())) {
                // The format error is recorded to Crashlytics, and the partial info still goes to
                // the callback.
                FirebaseCrashlytics.getInstance().recordException(new IllegalStateException((FfmpegErrors.UNABLE_TO_RETRIEVE_FILE_FORMAT.getMessage())));
            }

            callback.onExtracted(info.build());
        }
    }

    /**
     * Reads the first Video stream line. Group 3 is the first word after a comma that is directly
     * followed by "(", and group 4 is the text inside up to the next comma, unless it starts with
     * progressive, top or bottom. "Video: h264 (High), yuv420p(tv, bt709, progressive)" gives
     * "tv"; no match gives ColorRange.UNKNOWN.
     */
    private String getColorRange(String message) {
        String valueToReturn;
        Matcher colorRangeMatcher = Pattern.compile("(?<=Stream #)(\\d+:\\d+)[\\[\\]0-9A-Za-z]{0,15}(\\([a-zA-Z]*\\))*\\s*:\\s*Video: .*?, ([a-zA-Z0-9]+)+\\((?!progressive|top |bottom )([^,]+)").matcher(message);
        try {
            valueToReturn = colorRangeMatcher.find() ? colorRangeMatcher.group(4) : ColorRange.UNKNOWN.getColorRange();
        } catch (Exception ex) {
            valueToReturn  = ColorRange.UNKNOWN.getColorRange();
        }
        return valueToReturn;
    }

    /**
     * Returns the first word after the first comma on the first Video stream line, such as
     * "yuv420p" from "Video: h264 (High), yuv420p(tv, ...)", or PixelFormat.UNKNOWN when nothing
     * matches.
     */
    private String getPixelFormatFromMssg(String message) {
        String valueToReturn;
        Matcher pixelFormatMatcher = Pattern.compile("(?<=Stream #)(\\d+:\\d+)[\\[\\]0-9A-Za-z]{0,15}(\\([a-zA-Z]*\\))*\\s*:\\s*Video: .*?, ([a-zA-Z0-9]+)").matcher(message);
        try {
            valueToReturn = pixelFormatMatcher.find() ? pixelFormatMatcher.group(3) : PixelFormat.UNKNOWN.getPixelFormat();
        } catch (Exception ex) {
            valueToReturn = PixelFormat.UNKNOWN.getPixelFormat();
        }
        return valueToReturn;
    }

    /**
     * Returns the first word after the first "Audio:", or StoragePaths.nullValue when there is
     * none.
     */
    private String getAudioCodecFromMssg(String message) {
        Matcher audioCodecMatcher = Pattern.compile("Audio:\\s*(\\w+)").matcher(message);
        String valueToReturn;
        try {
            valueToReturn = audioCodecMatcher.find() ? audioCodecMatcher.group(1) : StoragePaths.nullValue;
        } catch (Exception ex) {
            valueToReturn = StoragePaths.nullValue;
        }
        return valueToReturn;
    }

    private void getFileSize(String path) {
        if (new File(path).exists()) {
            new File(path).length();
        }
    }

    /**
     * Uses the last "Audio:" and the last "Hz". For "Audio: aac (LC), 44100 Hz, stereo" the text
     * between them is cut after its last comma, and " 44100 " parses to 44100. If "Hz" is not
     * after "Audio:" or parsing fails, 48000 is kept.
     */
    private long getSampleRateFromMssg(String infoMsg) {
        long sampleRate = 48000;
        try {
            if (infoMsg.contains("Audio:")) {
                int i1 = infoMsg.lastIndexOf("Audio:");
                int i2 = infoMsg.lastIndexOf("Hz");

                if (i2 > i1) {
                    String subStr = infoMsg.substring(i1, i2);
                    sampleRate = Long.parseLong(subStr.substring(subStr.lastIndexOf(',') + 1).trim());
                }
            }
        } catch (Exception ignored) {
        }
        return sampleRate;
    }

    /**
     * Parses between the first "bitrate:" and the first "kb/s", so "bitrate: 1234 kb/s" gives
     * 1234. If an earlier "kb/s" reverses the bounds, or parsing fails, 5000 is kept.
     */
    private int getVideoBitrateFromMssg(String infoMsg) {
        int bitrate = 5000;
        try {
            if (infoMsg.contains("bitrate:")) {
                int i1 = infoMsg.indexOf("bitrate:") + 8;
                int i2 = infoMsg.indexOf("kb/s");
                if (i2>i1) {
                    bitrate = Integer.parseInt(infoMsg.substring(i1, i2).trim());
                }
            }
        } catch (Exception ignored) {
        }
        return bitrate;
    }

    /**
     * The greedy .* picks the last "N kb/s" on the Audio line, and the digits must follow a space;
     * otherwise 192.
     */
    private int getAudioBitrateFromMssg(String infoMsg) {
        int audioBitrate = 192;
        Matcher audioBitrateMatcher = Pattern.compile("Audio:(.* )(\\d+)(\\s*kb\\/s)").matcher(infoMsg);
        try {
            if (audioBitrateMatcher.find()) {
                audioBitrate = Integer.parseInt(audioBitrateMatcher.group(2));
            } else {
                audioBitrate = 192;
            }
        } catch (Exception ex) {
            audioBitrate = 192;
        }
        return audioBitrate;
    }

    /**
     * Both patterns leave any minus sign outside the captured digits, so "rotate : -90" and
     * "rotation of -90.00 degrees" each give 90 and the result is never negative. No match or a
     * parse error gives 0.
     */
    private int getRotationFromMessage(final String infoMsg) {
        int rotate;
        try {
            Matcher rotateMatcher = Pattern.compile("rotate\\s*:\\s*-*\\s*(\\d+)").matcher(infoMsg);
            if (rotateMatcher.find()) {
                rotate = Integer.parseInt(rotateMatcher.group(1));
            } else {
                Matcher matcher2 = Pattern.compile(".*rotation of -?((\\d+).*) degrees").matcher(infoMsg);
                if (matcher2.find()) {
                    rotate = Integer.parseInt(matcher2.group(2));
                } else {
                    rotate = 0;
                }
            }
        } catch (Exception e) {
            Log.d("RotateExcept", "getRotationFromMessage: " + e);
            rotate = 0;
        }
        return rotate;
    }

    /**
     * Scans the whole lowercased message: any "mono" gives 1, else any "stereo" gives 2. Otherwise
     * the digits ending two characters before the first "channel" are read backwards to the
     * previous space, reversed, prefixed with "0" and parsed, so "6 channels" gives 6. Non-digit
     * text gives 0.
     */
    private int getNumAudioChannels(final String message) {
        if (message == null) {
            return 0;
        }
        try {
            String message1 = message.toLowerCase();
            if (message1.contains("mono")) {
                return 1;
            } else {
                if (message1.contains("stereo")) {
                    return 2;
                } else if (message1.contains("channel")) {
                    int index1 = message1.indexOf("channel");
                    index1 = index1 - 2;
                    String readChannels = "";
                    // charAt runs before the index check, so walking past the start throws and the
                    // catch returns 1.
                    while (message1.charAt(index1) != ' ' && index1 >= 0) {
                        readChannels += message1.charAt(index1);
                        --index1;
                    }
                    if (readChannels.matches("[0-9]+")) {
                        String orderedChannels = "0";
                        for (int i = readChannels.length() - 1; i >= 0; --i) {
                            orderedChannels += readChannels.charAt(i);
                        }
                        return Integer.parseInt(orderedChannels);
                    }

                } else {
                    return 0;
                }
            }
        } catch (IndexOutOfBoundsException e) {
            return 1;
        }
        return 0;
    }

    /**
     * Returns the text after the last dot of the whole path, such as "mp4" from "/x/clip.mp4", or
     * null when there is no dot; the builder maps it case-insensitively.
     */
    private String getFileFormat(String regPath) {
        if (regPath.contains("."))
            return regPath.substring(regPath.lastIndexOf(".") + 1);
        return null;
    }

    /**
     * Takes the text from the first "Duration: " to the first comma after the last one. "Duration:
     * 00:01:05.20, start: 0.0" passes "00:01:05.20" to AdManager.parseTimestamp. Any exception
     * returns 0, which leads onError to retry.
     */
    private long durationFromMssg(String parsableString) {
        try {
            return AdManager.parseTimestamp(parsableString.substring(parsableString.indexOf("Duration: ") + "Duration: ".length(), parsableString.indexOf(',', parsableString.lastIndexOf("Duration: ") + 1)));
        } catch (Exception ex) {
            ex.printStackTrace();
            return 0;
        }
    }

    /**
     * Captures the number directly after a comma (or comma and space) before "fps", on the first
     * Stream line that has one. The number needs at least two digits, so "29.97 fps" and "25 fps"
     * match; otherwise "29" is returned.
     */
    private String getFrameRateFromMssg(String infoMsg) {
        String valueToReturn;
        Matcher frameRateMatcher = Pattern.compile("(?<=Stream #)(.*,|.*, |.*,)(\\d+\\.?\\d+)\\s*fps").matcher(infoMsg);
        try {
            if (frameRateMatcher.find()) {
                valueToReturn = frameRateMatcher.group(2);
            } else {
                valueToReturn = "29";
            }
        } catch (Exception e) {
            valueToReturn = "29";
            e.printStackTrace();
        }
        return valueToReturn;
    }

    /**
     * Fills resolution, videoCodec, width and height from the first Video stream line: group 3 is
     * the codec and group 5 is the last "WxH" after a comma. For rotation 90 or 270 the pair is
     * swapped, so 1920x1080 rotated 90 gives width 1080 and height 1920. With no match the fields
     * stay unset; a parse error sets 640x480.
     */
    private void getResolutionFromMssg(String infoMsg) {
        Matcher resolutionMatcher = Pattern.compile("(?<=Stream #)(\\d+:\\d+)[\\[0-9A-Za-z\\]]{0,15}(\\([a-zA-z]*\\))*\\s*:\\s*Video:\\s*([a-zA-Z_0-9]+)(.*,|.*, |.*,)(\\d+x\\d+)(.*)").matcher(infoMsg);
        try {
            if (resolutionMatcher.find()) {
                info.resolution = resolutionMatcher.group(5);
                info.videoCodec = resolutionMatcher.group(3);
                info.width = Integer.parseInt(info.resolution.split("x")[0]);
                int height = info.height = Integer.parseInt(info.resolution.split("x")[1]);
                if (info.rotation==90 || info.rotation==-90 || info.rotation==270 || info.rotation==-270) {
                    int temp = info.width;
                    info.width = height;
                    info.height = temp;
                }
            }
        } catch (Exception se) {
            se.printStackTrace();
            info.width = 640;
            info.height = 480;
        }
    }

    /**
     * Keeps group 8 from the last Video stream match, which is the fps number if that line has
     * one. The result is null when there is no Video stream or the last one shows no fps.
     */
    private String getFpsTextFromMssg(String infoMsg) {
        String fpsText = null;
        Matcher fpsMatcher = Pattern.compile("(?<=Stream #)(\\d+:\\d+)[\\[0-9A-Za-z\\]]{0,15}(\\([a-zA-z]*\\))*\\s*:\\s*Video:\\s*([a-zA-Z_0-9]+)((.*)((\\s+|,)(\\d+(.\\d+)*)\\s*fps\\s*))*").matcher(infoMsg);
        while (fpsMatcher.find()) {
            fpsText = fpsMatcher.group(8);
        }
        return fpsText;
    }

    private void getChannelsFromMssg(String infoMsg){
        try {
            String audioDescription = infoMsg.substring(infoMsg.indexOf("Audio:") + 6, infoMsg.indexOf('\n', infoMsg.indexOf("Audio:"))).toLowerCase();
            if (!audioDescription.contains("mono")) {
                audioDescription.contains("stereo");
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Without retryScheduled only the input is given, so ffmpeg prints the description and ends
     * with the error that onError parses. With it, all streams are copied to the null muxer, which
     * reads the whole file and yields the time= and bitrate= text that onSuccess parses.
     */
    public static String[] buildCommand(final FfmpegInfoExtractor task) {
        String[] command;
        synchronized (task.lock) {
            if (task.retryScheduled) {
                command = new String[]{"-hide_banner", "-y", "-i", PathUtils.joinPath(task.directory, task.fileName), "-c", "copy", "-f", "null", "/dev/null"};
            } else {
                command = new String[]{"-hide_banner", "-i", PathUtils.joinPath(task.directory, task.fileName)};
            }
        }
        return command;
    }

}
