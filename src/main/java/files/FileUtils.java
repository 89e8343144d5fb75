package files;

import java.io.File;

/**
 * File checks for the merge's diagnostic report.
 */
public final class FileUtils {

    public static boolean exists(String path) {
        return path != null && new File(path).exists();
    }

    /** The names and sizes of the files in the folder of path, one a line. */
    public static String describeFiles(String path) {
        File folder = new File(path).getParentFile();
        File[] files = folder == null ? null : folder.listFiles();
        if (files == null) {
            return "";
        }
        StringBuilder list = new StringBuilder();
        for (File file : files) {
            list.append(file.getName()).append(" (").append(file.length()).append(")\n");
        }
        return list.toString();
    }
}
