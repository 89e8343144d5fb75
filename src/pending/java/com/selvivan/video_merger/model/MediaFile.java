/*
 * Abstract base for media items that holds path, title, raw size string, content URI, file type
 * and duration, and derives display strings from them. Formatting goes through AdManager. Each
 * derived getter catches exceptions and falls back to "<unknown>", -1 or the title instead of
 * throwing. Subclasses fill the fields either in their own constructor code or from a Parcel,
 * which must be read in exactly the order writeToParcel writes it.
 */
package com.selvivan.video_merger.model;

import json.annotation.SerializedName;

import util.AdManager;

import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public abstract class MediaFile implements Parcelable {
    /**
     * Public, and not written to the Parcel, so a copy rebuilt from a Parcel has it false.
     */
    public boolean containsAudio;

    @SerializedName("filePath")
    private String filePath;
    @SerializedName("size")
    private String size;
    private long durationInMillis;
    @SerializedName("fileType")
    private int fileType;
    @SerializedName("fileUri")
    private Uri fileUri;
    @SerializedName("title")
    private String title;

    public MediaFile(String filePath, String title, String size, Uri fileUri, int duration) {
        this.filePath = filePath;
        this.title = title;
        this.size = size;
        this.fileUri = fileUri;
        durationInMillis = (long) duration;
    }


    public boolean containsAudio() {
        return containsAudio;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getDuration() {
        try {
            return AdManager.formatDuration(durationInMillis);
        } catch (Exception e) {
            return "<unknown>";
        }
    }

    public long getDurationInMillis() {
        return durationInMillis;
    }

    public String getFileName() {
        try {
            // Start right after the last '/', end before the last '.'
            int lastIndexOf = filePath.lastIndexOf(47) + 1;
            if (lastIndexOf <= 0) {
                lastIndexOf = 0;
            }
            // A dot at index 0, or no dot at all, means the name runs to the end of the path.
            // Example: "/sdcard/a/clip.mp4" has its last '/' at 9 and its last '.' at 14, giving
            // substring(10, 14) = "clip".
            int lastIndexOf2 = filePath.lastIndexOf(46);
            if (lastIndexOf2 <= 0) {
                lastIndexOf2 = filePath.length();
            }
            return filePath.substring(lastIndexOf, lastIndexOf2);
        } catch (Exception e) {
            // Reached for a null path, or when a dot comes before the last slash. For "/a.b/c" the
            // end index 2 falls before the start index 5, so substring throws.
            return getTitle();
        }
    }

    public String getFileNameWithExtension() {
        try {
            int lastIndexOf = filePath.lastIndexOf(47) + 1;
            if (lastIndexOf <= 0) {
                lastIndexOf = 0;
            }
            return filePath.substring(lastIndexOf);
        } catch (Exception e) {
            return getTitle();
        }
    }

    public String getFilePath() {
        return filePath;
    }

    public int getFileType() {
        return fileType;
    }

    public Uri getFileUri() {
        return fileUri;
    }

    public String getSize() {
        try {
            // size must be decimal text that Long.parseLong accepts; null or any other text gives
            // "<unknown>".
            return AdManager.formatSize(Long.parseLong(size));
        } catch (Exception e) {
            return "<unknown>";
        }
    }

    public double getSizeInMbUnit() {
        try {
            long parseLong = Long.parseLong(size);
            DecimalFormatSymbols instance = DecimalFormatSymbols.getInstance(Locale.US);
            instance.setDecimalSeparator('.');
            // Divides by 1048576 and rounds to two decimals by formatting with "#.##" under US
            // symbols, so the '.' separator parses back with Double.valueOf. Example: "1572864"
            // gives 1.5 and "1000000" gives 0.95.
            return Double.valueOf(new DecimalFormat("#.##", instance).format(((double) parseLong) / (((double) 1024) * 1024.0d))).doubleValue();
        } catch (Exception e) {
            return -1.0d;
        }
    }

    public String getTitle() {
        return title;
    }

    public void setContainsAudio(boolean containsAudio) {
        this.containsAudio = containsAudio;
    }

    public void setDurationInMillis(long durationInMillis) {
        this.durationInMillis = durationInMillis;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public void setFileUri(Uri fileUri) {
        this.fileUri = fileUri;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Sets nothing; subclasses such as AudioFile read the cursor themselves.
     */
    public MediaFile(Cursor cursor) {
    }

    /**
     * The read order must match writeToParcel field for field; containsAudio is not part of it.
     */
    public MediaFile(Parcel parcel) {
        title = parcel.readString();
        size = parcel.readString();
        filePath = parcel.readString();
        fileUri = (Uri) parcel.readParcelable(Uri.class.getClassLoader());
        fileType = parcel.readInt();
        durationInMillis = parcel.readLong();
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(title);
        parcel.writeString(size);
        parcel.writeString(filePath);
        parcel.writeParcelable(fileUri, flags);
        parcel.writeInt(fileType);
        parcel.writeLong(durationInMillis);
    }
}
