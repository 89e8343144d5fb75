/*
 * Builds an audio MediaFile from a MediaStore audio cursor row, from a Parcel, or from explicit
 * values. CREATOR lets Android rebuild it from a Parcel.
 */
package com.selvivan.video_merger.model;

import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.MediaStore;

public class AudioFile extends MediaFile {
    public AudioFile(String filePath, String title, String size, Uri uri, int duration) {
        super(filePath, title, size, uri, duration);
    }

    /**
     * The base cursor constructor sets nothing, so every field comes from this row. With a null
     * cursor the fields keep their defaults and only the file type is set.
     */
    public AudioFile(Cursor cursor) {
        super(cursor);
        if (cursor != null) {
            String title = cursor.getString(cursor.getColumnIndex("title"));
            // getColumnIndexOrThrow throws IllegalArgumentException when the column is absent,
            // whereas getColumnIndex returns -1.
            String size = cursor.getString(cursor.getColumnIndexOrThrow("_size"));
            String filePath = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
            // The content URI is the external audio collection URI with the row's _id appended.
            Uri withAppendedId = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, (long) cursor.getInt(cursor.getColumnIndex("_id")));
            int duration = cursor.getInt(cursor.getColumnIndex("duration"));
            setTitle(title);
            setSize(size);
            setFilePath(filePath);
            setFileUri(withAppendedId);
            setDurationInMillis((long) duration);
        }
        setFileType(1);
    }

    public AudioFile(Parcel parcel) {
        super(parcel);
    }

    public static final Parcelable.Creator<AudioFile> CREATOR = new Parcelable.Creator<AudioFile>() {
        @Override
        public AudioFile createFromParcel(Parcel parcel) {
            return new AudioFile(parcel);
        }

        @Override
        public AudioFile[] newArray(int size) {
            return new AudioFile[size];
        }
    };
}
