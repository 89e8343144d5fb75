/*
 * Holds the whole state of one merge: the input files, their matching media info, encoder
 * settings, output locations and progress through the files. Field names are short Gson keys so
 * the job can be stored and restored. Progress follows currentProcessIndex, which starts at -1;
 * the current-file accessors read the input and media-info lists at that index and return null,
 * false or 0 when it is out of range, so both lists are expected to share one order. Several
 * getters report 720 for a zero setting, and the process status is picked in the constructor from
 * whether video can be copied.
 */
package com.selvivan.video_merger.mergerModule.model;

import com.selvivan.video_merger.constants.ColorRange;
import com.selvivan.video_merger.constants.FileFormat;
import com.selvivan.video_merger.constants.MergeType;
import com.selvivan.video_merger.constants.PixelFormat;
import com.selvivan.video_merger.constants.StoragePaths;
import com.google.gson.annotations.SerializedName;
import com.selvivan.video_merger.mergerModule._enum.Codec;
import com.selvivan.video_merger.mergerModule.mediainfo.infoExtractor.MediaInfo;
import com.selvivan.video_merger.processorFactory.ProcessStatus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MergeJob implements Serializable {
    
    /**
     * The short serialized keys such as ofpath and tDir must stay unchanged for stored jobs to be
     * read back into these fields.
     */
    @SerializedName("ofpath")
    protected String outputFilePath;
    @SerializedName("inpfpaths")
    protected List<InputFile> inputFilesPath;
    @SerializedName("outputSafPath")
    protected String outputSafPath = null;
    @SerializedName("outputUri")
    protected String outputUri;
    @SerializedName("tDir")
    private String tempDirectory = StoragePaths.cacheRootDir;
    @SerializedName("conversionProfile")
    private String conversionProfile = "high";
    @SerializedName("level")
    private String level = "3.0";
    @SerializedName("frameRate")
    private String frameRate = "29";
    @SerializedName("videoBitrate")
    private int videoBitrate = 5000;
    @SerializedName("AudioBitrate")
    private int audioBitrate = 192;
    @SerializedName("vTrackTimeScale")
    private long  video_track_timeScale = 30;
    @SerializedName("sampleRate")
    private long sampleRate = 48000;
    @SerializedName("vidCodec")
    private Codec videoCodec = Codec.libx264;
    /**
     * Defaults are 480 high by 360 wide; a stored 0 reads back as 720 through getHeight and
     * getWidth.
     */
    @SerializedName("height")
    private int height = 480;
    @SerializedName("width")
    private int width = 360;
    @SerializedName("selectedFiles")
    protected List<MediaInfo> selectedFiles;
    @SerializedName("outputformat")
    protected FileFormat outputFormat = FileFormat.MP4;
    @SerializedName("audioCodec")
    private Codec audioCodec = Codec.aac;
    @SerializedName("pDuration")
    private long processedDuration = 0;
    @SerializedName("cfRate")
    private int constantRateFactor = 25;
    @SerializedName("preset")
    private String preset = "veryfast";
    @SerializedName("oFileName")
    private String outputFileName;
    @SerializedName("savedSafPath")
    private String savedSafPath;
    @SerializedName("retryFlags")
    private String retryFlags = null;
    /**
     * Retry counts keyed by a global file index; an index never put reads back as 0 through
     * getRetryCount.
     */
    @SerializedName("retryCounts")
    private Map<Integer, Integer> retryCounts = new HashMap<>();
    @SerializedName("mergeType")
    private MergeType mergerType = MergeType.SEQUENTIAL;
    @SerializedName("exAudioPath")
    private String externalAudioPath = null;
    /**
     * Index of the file being processed: -1 before the first, and equal to or above the list size
     * once all are done.
     */
    @SerializedName("currentPIndex")
    private int currentProcessIndex;
    /**
     * 0 means unset, and the getters then report 720.
     */
    @SerializedName("maximumWidth")
    private int maximumWidth = 0;
    @SerializedName("maximumHeight")
    private int maximumHeight = 0;
    @SerializedName("feedbackSent")
    private boolean feedbackSent = false;
    @SerializedName("isPlayOneAfterAnother")
    private boolean isPlayOneAfterAnother = false;
    /**
     * Decides the initial process status; disableVideoCopy can clear it later without touching
     * that status.
     */
    @SerializedName("canCopyVideo")
    private  boolean canCopyVideo = false;
    @SerializedName("processStatus")
    protected ProcessStatus processStatus;
    @SerializedName("outputMessage")
    protected String outputMessage ;
    @SerializedName("shouldRegenerateSafPath")
    private boolean shouldRegenerateSafPath = false;
    /**
     * UNKNOWN is the value CommandLine.Builder swaps for a default range or pixel format when it
     * is passed in.
     */
    @SerializedName("colorRange")
    private String colorRange = ColorRange.UNKNOWN.getColorRange();
    @SerializedName("pixelFormat")
    private String pixelFormat = PixelFormat.UNKNOWN.getPixelFormat();
    @SerializedName("outputFileSize")
    protected String outputFileSize ;
    


    public MergeJob(ArrayList<MediaInfo> selectedFiles, ArrayList<InputFile> selectedFilesPath, boolean canCopyVideo) {

        // Stores the given lists themselves, so later changes made by the caller show up in the
        // job.
        this.selectedFiles = selectedFiles;
        this.inputFilesPath = selectedFilesPath;
        this.canCopyVideo = canCopyVideo;
        // -1 marks that no file has been started, so hasNextFile is true for any non-empty list.
        this.currentProcessIndex = -1;
        this.processStatus = canCopyVideo ? ProcessStatus.VIDEO_COPY: ProcessStatus.CONVERTING_VIDEOS;
    }

    public final String getOutputUri() {
        return outputUri;
    }

    public final String getPixelFormat() {
        return pixelFormat;
    }

    public final String getPreset() {
        return preset;
    }

    public final ProcessStatus getProcessStatus() {
        return processStatus;
    }

    public final long getProcessedDuration() {
        return processedDuration;
    }

    /**
     * An index never stored returns 0 instead of failing on unboxing.
     */
    public final int getRetryCount(int globalIndex) {
        Integer retryCount = retryCounts.get(globalIndex);
        return retryCount != null ? retryCount : 0;
    }

    public final String getRetryFlags() {
        return retryFlags;
    }

    public final long getSampleRate() {
        return sampleRate;
    }

    public final String getSavedSafPath() {
        return savedSafPath;
    }

    public final Codec getVideoCodec() {
        return videoCodec;
    }

    public final long getVideoTrackTimeScale() {
        return video_track_timeScale;
    }

    /**
     * A width of 0 is reported as 720; any other value is returned unchanged.
     */
    public final long getWidth() {
        return width == 0 ? 720 : width;
    }

    public final boolean hasNextFile() {
        // True while another file follows the current one: with 3 files it holds for indexes -1, 0
        // and 1 and turns false at 2. Needs a non-null input list.
        return currentProcessIndex < inputFilesPath.size() - 1;
    }

    public final boolean isCanCopyVideo() {
        return canCopyVideo;
    }

    public final boolean isAllProcessed() {
        // Becomes true only once the index moves past the last file, e.g. to 3 for 3 files;
        // sitting on the last index still counts as unprocessed.
        return currentProcessIndex >= inputFilesPath.size();
    }

    public final boolean isFeedbackSent() {
        return feedbackSent;
    }

    public final boolean isPlayOneAfterAnother() {
        return isPlayOneAfterAnother;
    }

    public final boolean isRegenerateSafPath() {
        return shouldRegenerateSafPath;
    }

    public final boolean requiresConversion() {
        // True for any input count other than 2, and for a sequential job that can copy video;
        // e.g. 2 files in SEQUENTIAL mode without copy give false, while 3 files give true in
        // every mode.
        if(inputFilesPath.size() != 2 ||
                (mergerType.equals(MergeType.SEQUENTIAL) && canCopyVideo)){
            return true;
        }
        return false;
    }

    public final void setAudioBitrate(int audioBitrate) {
        this.audioBitrate = audioBitrate;
    }

    public final void disableVideoCopy() {
        // Only clears the copy flag; the status chosen in the constructor stays unless
        // setProcessStatus changes it.
        this.canCopyVideo = false;
    }

    public final void setColorRange(String colorRange) {
        this.colorRange = colorRange;
    }

    public final void setConstantRateFactor(int constantRateFactor) {
        this.constantRateFactor = constantRateFactor;
    }

    public final void setCurrentProcessIndex(int currentProcessIndex) {
        this.currentProcessIndex = currentProcessIndex;
    }

    public final void setExternalAudioPath(String externalAudioPath) {
        this.externalAudioPath = externalAudioPath;
    }



   public final void markFeedbackSent() {
        this.feedbackSent = true;
    }

    public final long getAudioBitrate() {
        return audioBitrate;
    }

    public final void setFrameRate(String frameRate) {
        this.frameRate = frameRate;
    }

    public final Codec getAudioCodec() {
        return audioCodec;
    }

    public final String getColorRange() {
        return colorRange;
    }

    public final void setHeight(int height) {
        this.height = height;
    }



    public final void setLevel(String level) {
        this.level = level;
    }



    public final String getConversionProfile() {
        return conversionProfile;
    }

    public final void setMaximumHeight(int maximumHeight) {
       this.maximumHeight = maximumHeight;
    }

    public final int getConstantRateFactor() {
        return constantRateFactor;
    }

    public final void setMaximumWidth(int maximumWidth) {
        this.maximumWidth = maximumWidth;
    }

    public final InputFile getCurrentInput() {
        // Checks both bounds, so -1 before processing and any index past the end give null rather
        // than an exception.
        return inputFilesPath != null && currentProcessIndex < inputFilesPath.size() && currentProcessIndex >= 0  ? inputFilesPath.get(currentProcessIndex) : null;
    }

    public final void setMergerType(MergeType mergerType) {
        this.mergerType = mergerType;
    }

    public final boolean currentHasAudio() {
        return inputFilesPath != null && currentProcessIndex < inputFilesPath.size() && currentProcessIndex >= 0 ? inputFilesPath.get(currentProcessIndex).hasAudio : false;
    }

    public final void setOutputFileName(String outputFileName) {
        this.outputFileName = outputFileName;
    }

    public final long getCurrentDuration() {
        // Reads the boxed duration directly, so a file with a null duration fails here instead of
        // yielding 0.
        return inputFilesPath != null && inputFilesPath.size() > currentProcessIndex && currentProcessIndex >= 0 ? inputFilesPath.get(currentProcessIndex).duration : 0 ;
    }

    public final void setOutputFilePath(String outputFilePath) {
        this.outputFilePath = outputFilePath;
    }

    public final boolean currentHasVideo() {
        return inputFilesPath != null && currentProcessIndex < inputFilesPath.size() && currentProcessIndex >= 0 ? inputFilesPath.get(currentProcessIndex).hasVideo : false;
    }

    public final void setOutputFormat(FileFormat outputFormat) {
        this.outputFormat = outputFormat;
    }

    public final int getCurrentProcessIndex() {
        return currentProcessIndex;
    }

    public final void setOutputMessage(String outputMessage) {
        this.outputMessage = outputMessage;
    }

    public final MediaInfo getCurrentSelectedFile() {
        // Uses the same index as the input list, relying on selectedFiles being in the same order.
        return selectedFiles != null && currentProcessIndex < selectedFiles.size() && currentProcessIndex >= 0 ? selectedFiles.get(currentProcessIndex) : null;
    }

    public final void setOutputSafPath(String outputSafPath) {
        this.outputSafPath = outputSafPath;
    }

    public final String getExternalAudioPath() {
        return externalAudioPath;
    }

    public final void setOutputUri(String outputUri) {
        this.outputUri = outputUri;
    }

    public final MediaInfo getFirstSelectedFile() {
        // Null for a missing or empty media-info list.
        return selectedFiles != null && selectedFiles.size() > 0 ? selectedFiles.get(0) : null;
    }

    public final void setPixelFormat(String pixelFormat) {
        this.pixelFormat = pixelFormat;
    }

    public final String getFrameRate() {
        return frameRate;
    }

    public final void setPlayOneAfterAnother(boolean playOneAfterAnother) {
        isPlayOneAfterAnother = playOneAfterAnother;
    }

    public final long getHeight() {
        // Same 0-to-720 substitution as getWidth.
        return height == 0 ? 720 : height;
    }

    public final void setPreset(String preset) {
        this.preset = preset;
    }

    public final InputFile getInputFile(int index) {
        // Checks only the upper bound: an index past the end gives null, but a negative index
        // reaches List.get and throws.
        return inputFilesPath != null && index < inputFilesPath.size() ? inputFilesPath.get(index) : null;
    }

    public final void setProcessStatus(ProcessStatus processStatus) {
        this.processStatus = processStatus;
    }

    public final List<InputFile> getInputFiles(){
        return inputFilesPath;
    }

    public final void setProcessedDuration(long processedDurationMs) {
        this.processedDuration = processedDurationMs;
    }

    public final String getLevel() {
        // A null level is returned as an empty string.
        return level == null ? "" : level;
    }

    public final void putRetryCount(int globalIndex, int retryCount) {
        // Overwrites any earlier count stored for the same index.
        retryCounts.put(globalIndex, retryCount);
    }

    public final int getMaximumHeight() {
        // 0, the field default, reads as 720, so an unset maximum height reports 720.
        return maximumHeight == 0 ? 720 : maximumHeight;
    }

    public final void setRetryFlags(String retryFlags) {
        this.retryFlags = retryFlags;
    }

    public final int getMaximumWidth() {
        // Same substitution as getMaximumHeight: an unset maximum width reports 720.
        return maximumWidth == 0 ? 720 : maximumWidth;
    }

    public final void setSampleRate(long sampleRate) {
        this.sampleRate = sampleRate;
    }

    public final MergeType getMergerType() {
        return mergerType;
    }

    public final void setSavedSafPath(String savedSafPath) {
        this.savedSafPath = savedSafPath;
    }

    public final String getOutputFileName() {
        return outputFileName;
    }

    public final void markRegenerateSafPath() {
        this.shouldRegenerateSafPath = true;
    }

    public final String getOutputFilePath() {
        return outputFilePath;
    }

    public final int getVideoBitrate() {
        return videoBitrate;
    }

    public final void setVideoBitrate(int videoBitrate) {
        this.videoBitrate = videoBitrate;
    }

    public final FileFormat getOutputFormat() {
        return outputFormat;
    }

    public final void setWidth(int width) {
        this.width = width;
    }

    public final String getOutputMessage() {
        return outputMessage ;
    }

    public final String getOutputSafPath() {
        return outputSafPath ;
    }



}
