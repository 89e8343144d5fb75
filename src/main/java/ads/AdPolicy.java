package ads;

import com.selvivan.video_merger.constants.StoragePaths;

import java.io.FileWriter;
import java.io.IOException;

/**
 * Merge hooks of the ad layer. logTempFile writes the concat list of the multi-stage merge (the
 * first segment starts a new list); the ad hooks are a stand-in that shows no ad.
 */
public final class AdPolicy {

    public static void logTempFile(String line, boolean first) {
        try (FileWriter writer = new FileWriter(StoragePaths.mergeListPath(), !first)) {
            writer.write(line);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** Ad stand-in: a merge has ended. */
    public static void onFinished() {
    }

    /** Ad stand-in: a merge has succeeded. */
    public static void onProcessEnd() {
    }
}
