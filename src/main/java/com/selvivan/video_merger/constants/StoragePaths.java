/*
 * Builds the app's folder paths once, at class load, under the shared Movies directory; the cache,
 * temp and JSON paths all derive from calriVoDir.
 */
package com.selvivan.video_merger.constants;

import android.os.Environment;

import java.io.File;

public final class StoragePaths {

    /**
     * Ends with a separator, so appending ".cache" makes a subfolder rather than a suffix on
     * CalriVo.
     */
    public static final String calriVoDir= Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).getAbsolutePath()+"/CalriVoAndJoiner/CalriVo"+ File.separator;
    public static String cacheRootDir= calriVoDir + ".cache";
    public static String tempDir= cacheRootDir + "/temp";
    public static String cacheDir= cacheRootDir + "/cache";
    public static String mediaInfoPath= cacheRootDir + "/mediainfo.json";
    public static String mergeProgressPath= cacheRootDir + "/mergeprocess.json";


    public static final String nullValue="null";
    public static final String mjpegCodec="mjpeg";

    /**
     * Built from tempDir on each call, so it follows any later change to that field.
     */
    public static String mergeListPath(){
        return tempDir + "/merge.txt";
    }


}
