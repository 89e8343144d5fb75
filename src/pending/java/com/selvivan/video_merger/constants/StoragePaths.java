package com.selvivan.video_merger.constants;

import android.os.Environment;

import com.google.firebase.firestore.core.g_2;

import f1.K_2;

import java.io.File;

public final class StoragePaths {

    /**
     * Resolved once at class load and ends with File.separator, so names can be appended directly.
     */
    public static final String calriVoDir= Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).getAbsolutePath()+"/CalriVoAndJoiner/CalriVo"+ File.separator;
    public static String cacheRootDir= K_2.a(calriVoDir, ".cache");
    public static String tempDir= g_2.a(new StringBuilder(), cacheRootDir, "/temp");
    public static String cacheDir= g_2.a(new StringBuilder(), cacheRootDir, "/cache");
    public static String mediaInfoPath= g_2.a(new StringBuilder(), cacheRootDir, "/mediainfo.json");
    public static String mergeProgressPath= g_2.a(new StringBuilder(), cacheRootDir, "/mergeprocess.json");


    public static final String nullValue="null";
    public static final String mjpegCodec="mjpeg";

    /**
     * Reads tempDir on each call, unlike the fields above, which are set only once at class load.
     */
    public static String mergeListPath(){
        return g_2.a(new StringBuilder(), tempDir, "/merge.txt");
    }


}
