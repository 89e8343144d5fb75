/*
 * Collects a user's feedback together with device details, the MergeJob being processed, and the
 * related command and media info texts, as a Gson-serializable record keyed by the SerializedName
 * values. setCommand and setInputInfoMessage append each new value after a dashed separator line,
 * so repeated calls build up a log of several commands or inputs. Every other setter, including
 * setOutputInfoMessage, replaces the stored value.
 */
package com.selvivan.video_merger.model;

import com.google.gson.annotations.SerializedName;

import com.selvivan.video_merger.mergerModule.model.MergeJob;

import java.io.Serializable;

public class Feedback implements Serializable {
    @SerializedName("time")
    private String time;

    @SerializedName("email")
    private String email;

    @SerializedName("apiLevel")
    private String apiLevel;

    @SerializedName("deviceModel")
    private String deviceModel;

    @SerializedName("feedbackMessage")
    private String feedbackMessage;

    @SerializedName("processInfo")
    private MergeJob processInfo;

    @SerializedName("command")
    private String command;

    @SerializedName("inputInfoMessage")
    private String inputInfoMessage;

    @SerializedName("outputInfoMessage")
    private String outputInfoMessage;

    /**
     * Stays 0 unless setFileCount is called.
     */
    @SerializedName("fileCount")
    private int fileCount = 0;

    public String getApiLevel() {
        return apiLevel;
    }

    public String getCommand() {
        return command;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public String getEmail() {
        return email;
    }

    public String getFeedbackMessage() {
        return feedbackMessage;
    }

    public int getFileCount() {
        return fileCount;
    }

    public String getInputInfoMessage() {
        return inputInfoMessage;
    }

    public String getOutputInfoMessage() {
        return outputInfoMessage;
    }

    public MergeJob getProcessInfo() {
        return processInfo;
    }

    public String getTime() {
        return time;
    }

    public void setApiLevel(String apiLevel) {
        this.apiLevel = apiLevel;
    }

    public void setCommand(String newCommand) {
        // Only null counts as unset here; there is no placeholder or empty check. If the first
        // value passed is "", a later "x" produces a result that starts with the separator and
        // ends with "x".
        if (command == null) {
            command = newCommand;
            return;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(command);
        sb.append("\n------------------------------------------------------------\n");
        command = sb.toString();
        command += newCommand;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFeedbackMessage(String feedbackMessage) {
        this.feedbackMessage = feedbackMessage;
    }

    public void setFileCount(int fileCount) {
        this.fileCount = fileCount;
    }

    /**
     * Follows the same accumulation rule as setCommand. After setInputInfoMessage("in1") and then
     * setInputInfoMessage("in2"), the field holds "in1", the dashed line, then "in2".
     */
    public void setInputInfoMessage(String newInputInfoMessage) {
        if (inputInfoMessage == null) {
            inputInfoMessage = newInputInfoMessage;
            return;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(inputInfoMessage);
        sb.append("\n------------------------------------------------------------\n");
        inputInfoMessage = sb.toString();
        inputInfoMessage += newInputInfoMessage;
    }

    public void setOutputInfoMessage(String outputInfoMessage) {
        this.outputInfoMessage = outputInfoMessage;
    }

    /**
     * Stores the given reference itself, so later changes to that MergeJob object show up when
     * this feedback is serialized.
     */
    public void setProcessInfo(MergeJob processingInfo) {
        processInfo = processingInfo;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
