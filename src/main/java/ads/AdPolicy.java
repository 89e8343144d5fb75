package ads;

import com.selvivan.video_merger.constants.StoragePaths;

import java.io.FileWriter;
import java.io.IOException;

/**
 * Merge hooks of the ad layer. logTempFile writes the concat list of the multi-stage merge (the
 * first segment starts a new list); the ad hooks are a stand-in that shows no ad.
 */
public final class AdPolicy {

    /** Returns false when the line could not be written, so the caller can fail the merge. */
    public static boolean logTempFile(String line, boolean first) {
        try (FileWriter writer = new FileWriter(StoragePaths.mergeListPath(), !first)) {
            writer.write(line);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /** Ad stand-in: a merge has ended. */
    public static void onFinished() {
    }

    /** Ad stand-in: a merge has succeeded. */
    public static void onProcessEnd() {
    }
}
