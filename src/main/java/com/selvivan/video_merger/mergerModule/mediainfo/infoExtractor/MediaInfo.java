/*
 * Holds one input media file's properties, probe results and trim and encode settings, and is
 * Serializable with Gson names so it can be stored or passed between components. Most members are
 * plain accessors, and the constructor takes only the input path, from which extractFileName
 * derives the file name. getCodec maps the first video stream's codec name onto the Codec enum,
 * and getTrimmedDuration turns the percent offsets into a trimmed length through
 * MergeCommandHelper. The stream-list getters create empty lists on demand, so callers never get
 * null from them.
 */
package com.selvivan.video_merger.mergerModule.mediainfo.infoExtractor;

import androidx.annotation.NonNull;

import com.selvivan.video_merger.constants.FileFormat;
import com.selvivan.video_merger.mergerModule._enum.Codec;
import com.selvivan.video_merger.mergerModule.model.StreamInfo;

import com.google.gson.annotations.SerializedName;

import com.selvivan.video_merger.mergerModule.mergerCommandFactory.MergeCommandHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Locale;

public class MediaInfo implements Serializable {
    /**
     * A freshly constructed object starts with audio bitrate 192, sample rate 48000 and video
     * bitrate 5000, until a setter overwrites them.
     */
    @SerializedName("audioBitrate")
    private int audioBitRate = 192;

    /**
     * This stays null until it is set, and getFileFormat returns it unchanged, so callers must
     * handle null.
     */
    @SerializedName("fileFormat")
    private FileFormat fileFormat = null;

    @SerializedName("sampleRate")
    private long sampleRate = 48000;

    @SerializedName("deleteAudio")
    boolean deleteAudio = false;

    @SerializedName("audioChannel")
    private int audioChannel;

    @SerializedName("audioCodec")
    private String audioCodec;

    @SerializedName("audioStreamInfo")
    private ArrayList<StreamInfo> audioStreamInfo;

    @SerializedName("fileName")
    private String fileName;

    /**
     * The field is named videoStreamInofo but is serialized under "videoStreamInfo", the same name
     * its setter and getter use.
     */
    @SerializedName("videoStreamInfo")
    private ArrayList<StreamInfo> videoStreamInofo;

    @SerializedName("fileDuration")
    private long fileDuration;

    @SerializedName("frameRate")
    private String frameRate;

    @SerializedName("height")
    private int height;

    @SerializedName("infoMessage")
    private String infoMessage;

    @SerializedName("originalFPs")
    private String originalFPs;

    @SerializedName("inputFileUri")
    private String inputFileUri;
    @SerializedName("inputFilepath")
    private String inputFilepath;

    @SerializedName("objectId")
    int objectId;


    @SerializedName("pixelFormat")
    private String pixelFormat;

    @SerializedName("originalColorRange")
    private String originalColorRange;

    /**
     * These two have no SerializedName, so Gson uses the field names themselves as keys.
     */
    public String outputName;
    public String outputPath;

    /**
     * Offsets are percentages of the file duration; the defaults of 0 and 100 keep the whole file
     * until it is trimmed.
     */
    @SerializedName("startOffset")
    private float startOffset = 0;

    @SerializedName("endOffset")
    private float endOffset = 100;

    @SerializedName("videoBitrate")
    private int videoBitrate = 5000;

    @SerializedName("videoCodec")
    private String videoCodec;

    @SerializedName("videoRotation")
    private int videoRotation;

    @SerializedName("width")
    private int width;

    @SerializedName("subtitleStreamInfo")
    private ArrayList<StreamInfo> subtitleStreamInfo;
    @SerializedName("selected")
    boolean selected;

    /**
     * Only the input path is required; the name, codecs, size and streams are filled in through
     * setters after construction.
     */
    public MediaInfo(@NonNull String inputFilepath) {
        this.inputFilepath = inputFilepath;
    }


    public int getWidth() {
        return width;
    }


    public boolean getDeleteAudio() {
        return deleteAudio;
    }

    public boolean getSelected() {
        return this.selected;
    }

    public void setAudioBitRate(int audioBitRate) {
        this.audioBitRate = audioBitRate;
    }

    public void setAudioChannel(int audioChannel) {
        this.audioChannel = audioChannel;
    }

    public void setAudioCodec(String audioCodec) {
        this.audioCodec = audioCodec;
    }

    public void setAudioStreamInfo(ArrayList<StreamInfo> audioStreamInfo) {
        this.audioStreamInfo = audioStreamInfo;
    }

    public void setDeleteAudio(boolean deleteAudio) {
        this.deleteAudio = deleteAudio;
    }


    public void setEndOffset(float endOffset) {
        this.endOffset = endOffset;
    }

    public void setFileDuration(long fileDuration) {
        this.fileDuration = fileDuration;
    }

    public void setFileFormat(FileFormat fileFormat) {
        this.fileFormat = fileFormat;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFrameRate(String frameRate) {
        this.frameRate = frameRate;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setInfoMessage(String infoMessage) {
        this.infoMessage = infoMessage;
    }

    public void setInputFileUri(String inputFileUri) {
        this.inputFileUri = inputFileUri;
    }


    public void setOriginalColorRange(String originalColorRange) {
        this.originalColorRange = originalColorRange;
    }

    public void setOriginalFPs(String originalFPs) {
        this.originalFPs = originalFPs;
    }

    public void setPixelFormat(String pixelFormat) {
        this.pixelFormat = pixelFormat;
    }

    public void setSampleRate(long sampleRate) {
        this.sampleRate = sampleRate;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setStartOffset(float startOffset) {
        this.startOffset = startOffset;
    }


    public void setSubtitleStreamInfo(ArrayList<StreamInfo> subtitleStreamInfo) {
        this.subtitleStreamInfo = subtitleStreamInfo;
    }

    public void setVideoBitrate(int videoBitrate) {
        this.videoBitrate = videoBitrate;
    }

    public void setVideoCodec(String videoCodec) {
        this.videoCodec = videoCodec;
    }

    public void setVideoRotation(int videoRotation) {
        this.videoRotation = videoRotation;
    }

    public int getAudioBitRate() {
        return this.audioBitRate;
    }

    public void setVideoStreamInfo(ArrayList<StreamInfo> videoStreamInfo) {
        this.videoStreamInofo = videoStreamInfo;
    }


    public int getAudioChannel() {
        return this.audioChannel;
    }

    public void setWidth(int width) {
        this.width = width;
    }


    public String getAudioCodec() {
        return this.audioCodec;
    }

    /**
     * Reads the field directly, so counting does not allocate an empty list the way
     * getAudioStreamInfo does; a null list counts as 0.
     */
    public int getAudioStreamCount() {
        return this.audioStreamInfo == null ? 0 : this.audioStreamInfo.size();
    }

    /**
     * Creates and stores an empty list on first access, so items a caller adds to the returned
     * list stay in this object.
     */
    public ArrayList<StreamInfo> getAudioStreamInfo() {
        if (this.audioStreamInfo == null) {
            this.audioStreamInfo = new ArrayList<>();
        }
        return this.audioStreamInfo;
    }

    /**
     * Only the first video stream's codec is checked, ignoring case: "H264" lowers to "h264", gets
     * index 6 and returns Codec.h264. Names not listed, such as "prores", leave the index at -1
     * and fall through to Codec.NONE, as a null or empty stream list does.
     */
    public Codec getCodec() {
        if (this.videoStreamInofo != null && !this.videoStreamInofo.isEmpty()) {
            String codec = videoStreamInofo.get(0).getCodec();
            byte index = -1;
            // "h265" and "hevc" map to separate constants, so callers that compare codecs see them
            // as different values.
            switch (codec.toLowerCase()) {
                case "av1":
                    index = 0;
                    break;
                case "fast":
                    index = 1;
                    break;
                case "flv1":
                    index = 2;
                    break;
                case "h261":
                    index = 3;
                    break;
                case "h262":
                    index = 4;
                    break;
                case "h263":
                    index = 5;
                    break;
                case "h264":
                    index = 6;
                    break;
                case "h265":
                    index = 7;
                    break;
                case "h266":
                    index = 8;
                    break;
                case "hevc":
                    index = 9;
                    break;
                case "mpeg1video":
                    index = 10;
                    break;
                case "mpeg2video":
                    index = 11;
                    break;
                case "mpeg4":
                    index = 12;
                    break;
                case "recommended":
                    index = 13;
                    break;
                case "vp6":
                    index = 14;
                    break;
                case "vp6f":
                    index = 15;
                    break;
                case "vp8":
                    index = 16;
                    break;
                case "vp9":
                    index = 17;
                    break;
                case "wmv1":
                    index = 18;
                    break;
                case "wmv2":
                    index = 19;
            }

            // The index numbers only link the two switches, so adding a codec needs a matching
            // case in both.
            switch (index) {
                case 0:
                    return Codec.av1;
                case 1:
                    return Codec.FAST;
                case 2:
                    return Codec.flv1;
                case 3:
                    return Codec.h261;
                case 4:
                    return Codec.h262;
                case 5:
                    return Codec.h263;
                case 6:
                    return Codec.h264;
                case 7:
                    return Codec.h265;
                case 8:
                    return Codec.h266;
                case 9:
                    return Codec.hevc;
                case 10:
                    return Codec.mpeg1video;
                case 11:
                    return Codec.mpeg2video;
                case 12:
                    return Codec.mpeg4;
                case 13:
                    return Codec.RECOMMENDED;
                case 14:
                    return Codec.vp6;
                case 15:
                    return Codec.vp6f;
                case 16:
                    return Codec.vp8;
                case 17:
                    return Codec.vp9;
                case 18:
                    return Codec.wmv1;
                case 19:
                    return Codec.wmv2;
                default:
                    return Codec.NONE;
            }
        } else {
            return Codec.NONE;
        }
    }

    public float getEndOffset() {
        return this.endOffset;
    }

    public long getFileDuration() {
        return this.fileDuration;
    }

    public FileFormat getFileFormat() {
        return this.fileFormat;
    }

    public String getFileName() {
        return this.fileName;
    }

    public String getFrameRate() {
        return this.frameRate;
    }

    public int getHeight() {
        return this.height;
    }

    public String getInfoMessage() {
        return this.infoMessage;
    }

    /**
     * Keeps the text after the last '/', so "/storage/clips/a.mp4" gives "a.mp4". A path without
     * '/' leaves fileName unchanged, and a path ending in '/' sets it to an empty string.
     */
    public void extractFileName() {
        if (inputFilepath != null) {
            int index = inputFilepath.lastIndexOf("/");

            if (index != -1) {
                this.fileName = this.inputFilepath.substring(index + 1);

            }
        }

    }

    public String getInputFileUri() {
        return this.inputFileUri;
    }

    public String getInputFilepath() {
        return this.inputFilepath;
    }

    public String getOriginalColorRange() {
        return this.originalColorRange;
    }

    // Part of the file duration between the start and end offsets (given in percent).
    public long getTrimmedDuration() {
        // The expression reduces to endOffset minus startOffset: a start of 10 and an end of 90
        // give 100 - (100 - 90 + 10) = 80, which is passed with the duration to percentOf.
        float percent = (float) (100.0 - (float) (100.0 - this.endOffset + (double) this.startOffset));
        return MergeCommandHelper.percentOf(this.fileDuration, percent);
    }

    public String getPixelFormat() {
        return this.pixelFormat;
    }

    public String getResolution() {
        // Locale.US keeps ASCII digits whatever the device locale, giving strings like
        // "1920x1080".
        return String.format(Locale.US, "%dx%d", this.width, this.height);
    }

    public long getSampleRate() {
        return this.sampleRate;
    }

    public float getStartOffset() {
        return this.startOffset;
    }

    public int getVideoBitrate() {
        return this.videoBitrate;
    }

    public String getVideoCodec() {
        return this.videoCodec;
    }

    public int getVideoRotation() {
        return this.videoRotation;
    }

    /**
     * Like getAudioStreamInfo, this never returns null and stores the list it creates, which
     * getCodec later reads.
     */
    public ArrayList<StreamInfo> getVideoStreamInfo() {
        if (this.videoStreamInofo == null) {
            this.videoStreamInofo = new ArrayList<>();
        }

        return this.videoStreamInofo;
    }
}
