/*
 * Describes one output media file by title, size, content Uri, duration and a numeric type. The
 * fields are filled either from a MediaStore cursor row or from a File on disk. Size is kept as a
 * string and duration in milliseconds, and their getters turn them into display text through
 * AdManager, falling back to "<unknown>" when that throws. toString joins the name, formatted size
 * and path into a three-part text block.
 */
package com.selvivan.video_merger.model;

import util.AdManager;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;

public class OutputFile {

    private int durationInMillis;
    private Uri fileUri;
    private String size;
    private String title;
    //file types => 3: video / 2 : other
    private int type;
    /**
     * Stays null for objects built with the four-argument constructor, so toString then falls back
     * to the title for the name.
     */
    private String filePath;
    public OutputFile(String title, String size, Uri fileUri, int durationInMillis) {
        this.title = title;
        this.size = size;
        this.fileUri = fileUri;
        this.durationInMillis = durationInMillis;
    }

    public String getDuration() {
        try {
            return AdManager.formatDuration(this.durationInMillis);
        } catch (Exception e) {
            return "<unknown>";
        }
    }

    public int getDurationInMillis() {
        return this.durationInMillis;
    }

    public void setDurationInMillis(int durationInMillis) {
        this.durationInMillis = durationInMillis;
    }

    public String getFilePath() {
        return this.filePath;
    }

    public Uri getFileUri() {
        return this.fileUri;
    }

    public void setFileUri(Uri fileUri) {
        this.fileUri = fileUri;
    }

    public String getSize() {
        try {
            // A size that is not a number, such as the "unknown" set by the File constructor,
            // makes parseLong throw and lands in the fallback.
            return AdManager.formatSize(Long.parseLong(this.size));
        } catch (Exception e) {
            return "<unknown>";
        }
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        String path = getFilePath();
        // Keeps the text after the last slash, so "/sdcard/a.mp4" gives "a.mp4"; with no slash
        // lastIndexOf returns -1 and the whole path is kept.
        String name = path != null ? path.substring(path.lastIndexOf('/') + 1) : getTitle();
        return (((("File Name:  " + name + "\n\n") + "Size:  " + getSize() + "\n\n") + "File Path:  " + path + "\n\n"));
    }

    /**
     * Reads the row at the cursor's current position, and a null cursor leaves every field at its
     * default; the _size column must exist or getColumnIndexOrThrow throws, and the Uri comes from
     * the generic external Files collection plus the row's _id.
     */
    public OutputFile(Cursor cursor) {
        if (cursor != null) {
            this.title = cursor.getString(cursor.getColumnIndex("title"));
            this.size = cursor.getString(cursor.getColumnIndexOrThrow("_size"));
            this.fileUri = ContentUris.withAppendedId(MediaStore.Files.getContentUri("external"), cursor.getInt(cursor.getColumnIndex("_id")));
            this.durationInMillis = cursor.getInt(cursor.getColumnIndex("duration"));
            this.type = cursor.getInt(cursor.getColumnIndex("media_type"));
            this.filePath = cursor.getString(cursor.getColumnIndex("_data"));
        }

    }

    public OutputFile(Context context, File file) {
        if (file != null) {
            this.filePath = file.getPath();
            // With no dot in the path, lastIndexOf gives -1 on the next line, so the whole path is
            // taken as the extension.
            this.title = this.filePath.substring(this.filePath.lastIndexOf("/") + 1);
            String extension = this.filePath.substring(this.filePath.lastIndexOf('.') + 1);
            String mimeType = null;
            // The extension must appear as a whole word in the list, so "/x/clip.MP4" becomes
            // "mp4", matches, and ends with type 3, while "p4" would not match.
            if ("mp4 mkv 3gp 3gpp mov flv avi mpg m4v mpeg vob wmv webm mts ts m2ts dav dat f4v mod movie".matches(".*\\b" + extension.toLowerCase() + "\\b.*")) {
                mimeType = "video/*";
            }
            if ("flac ogg aac mp3 mp2 wma amr wav m4a opus ac3".matches(".*\\b" + extension.toLowerCase() + "\\b.*")) {
                mimeType = "audio/*";
            }
            this.type = mimeType != null && mimeType.contains("video") ? 3 : 2;
            this.fileUri = FileProvider.d(context, file);
            try {
                this.size = String.valueOf(file.length());
            } catch (Exception e) {
                this.size = "unknown";
            }
            MediaMetadataRetriever mediaMetadataRetriever = null;
            try {
                mediaMetadataRetriever = new MediaMetadataRetriever();
                mediaMetadataRetriever.setDataSource(this.filePath);
                // A missing or non-numeric value makes parseInt throw, which leaves the duration
                // at 0.
                this.durationInMillis = Integer.parseInt(mediaMetadataRetriever.extractMetadata(9));
            } catch (Exception e) {
                this.durationInMillis = 0;
            } finally {
                // The retriever is released once it exists, even when setDataSource or parsing
                // fails, and a failing release is only printed.
                if (mediaMetadataRetriever != null) {
                    try {
                        mediaMetadataRetriever.release();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

        }
    }
}
