/*
 * Specialises MediaFile for videos: a VideoFile can be rebuilt from a Parcel through CREATOR, read
 * from a MediaStore video cursor row, or built from explicit values handed to MediaFile.
 */
package com.selvivan.video_merger.model;

import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.MediaStore;

public class VideoFile extends MediaFile {

    public static final Parcelable.Creator<VideoFile> CREATOR = new Parcelable.Creator<VideoFile>() {
        @Override
        public VideoFile createFromParcel(Parcel parcel) {
            return new VideoFile(parcel);
        }

        @Override
        public VideoFile[] newArray(int size) {
            return new VideoFile[size];
        }
    };

    public VideoFile(Parcel parcel) {
        super(parcel);
    }

    public VideoFile(Cursor cursor) {
        super(cursor);
        // The values set below replace whatever super(cursor) stored for title, size, path, Uri
        // and duration.
        if (cursor != null) {
            String title = cursor.getString(cursor.getColumnIndex("title"));
            String filePath = cursor.getString(cursor.getColumnIndex("_data"));
            String size = cursor.getString(cursor.getColumnIndexOrThrow("_size"));
            // The Uri comes from the Video media collection with the row's _id, unlike
            // OutputFile's generic Files collection.
            Uri fileUri = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, cursor.getInt(cursor.getColumnIndex("_id")));
            // Read as an int, then widened to long.
            long duration = cursor.getInt(cursor.getColumnIndex("duration"));
            setTitle(title);
            setSize(size);
            setFilePath(filePath);
            setFileUri(fileUri);
            setDurationInMillis(duration);
        }
        // Runs even when the cursor is null, so every cursor-built VideoFile gets file type 2.
        setFileType(2);
    }

    public VideoFile(String title, String filePath, String size, Uri fileUri, int durationInMillis) {
        super(title, filePath, size, fileUri, durationInMillis);
    }
}
