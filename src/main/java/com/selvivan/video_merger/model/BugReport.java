/*
 * Holds one error report as a Gson-serializable record whose JSON keys are fixed by the
 * SerializedName annotations, so renaming a field does not change the output; deviceModel is
 * written under the key "model". The setters for command and errorMessage accumulate instead of
 * replacing. Each later value is appended after a line of dashes, so one report can gather several
 * commands and their messages.
 */
package com.selvivan.video_merger.model;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class BugReport implements Serializable {

    /**
     * "Not Added" is the value setCommand treats as unset, so the first real command replaces it
     * instead of being appended to it.
     */
    public BugReport() {
        command = "Not Added";
    }

    @SerializedName("time")
    String time;

    @SerializedName("errorMessage")
    String errorMessage;

    @SerializedName("command")
    String command;

    @SerializedName("fileCount")
    int fileCount = 0;

    @SerializedName("model")
    String deviceModel;

    @SerializedName("apiLevel")
    String apiLevel;

    public String getApiLevel() {
        return apiLevel;
    }

    public String getCommand() {
        return command;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public int getFileCount() {
        return fileCount;
    }

    public String getTime() {
        return time;
    }

    public void setApiLevel(String apiLevel) {
        this.apiLevel = apiLevel;
    }

    public void setCommand(String newCommand) {
        // The placeholder check ignores case. Example: on a fresh report, setCommand("a") gives
        // "a". A following setCommand("b") gives "a", a newline, the dash line, a newline, then
        // "b".
        if (command == null || command.isEmpty() || command.compareToIgnoreCase("Not Added") == 0) {
            command = newCommand;
        } else {
            StringBuilder sb = new StringBuilder();
            sb.append(command);
            sb.append("\n------------------------------------------------------------\n");
            command = sb.toString();
            command += newCommand;
        }
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setErrorMessage(String newErrorMessage) {
        // Unlike setCommand there is no placeholder here; only null or empty counts as unset.
        if (errorMessage == null || errorMessage.isEmpty()) {
            errorMessage = newErrorMessage;
        } else {
            StringBuilder sb = new StringBuilder();
            sb.append(errorMessage);
            sb.append("\n------------------------------------------------------------\n");
            errorMessage = sb.toString();
            errorMessage += newErrorMessage;
        }
    }

    public void setFileCount(int fileCount) {
        this.fileCount = fileCount;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * Assigns the fields directly and bypasses the appending setters; apiLevel stays null and
     * fileCount stays 0.
     */
    public BugReport(String command, String errorMessage, String time, String deviceModel) {
        this.command = command;
        this.time = time;
        this.errorMessage = errorMessage;
        this.deviceModel = deviceModel;
    }
}
