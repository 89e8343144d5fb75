package util;

import com.selvivan.video_merger.constants.StoragePaths;

/**
 * Where a merge output of a given name and extension is written: the app's output folder.
 */
public final class OutputPaths {
    private OutputPaths() {
    }

    public static String buildOutputPath(String name, String extension) {
        return StoragePaths.calriVoDir + name + "." + extension;
    }
}
