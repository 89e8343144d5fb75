/*
 * After a failed merge, run lists the folder named by StoragePaths.tempDir and deletes the plain
 * files directly inside it.
 */
package files;

import com.selvivan.video_merger.constants.StoragePaths;
import com.selvivan.video_merger.mergerModule.model.MergeJob;
import com.selvivan.video_merger.mergerModule.service.MergerService;

import java.io.File;

/**
 * Runs after a failed merge: removes the temporary segments and the concat list it left.
 */
public final class PostFailureTask implements Runnable {
    public final MergeJob mergeJob;
    public final MergerService service;

    public PostFailureTask(MergeJob mergeJob, MergerService service) {
        this.mergeJob = mergeJob;
        this.service = service;
    }

    @Override
    public final void run() {
        File[] files = new File(StoragePaths.tempDir).listFiles();
        // A missing folder, or one that can't be listed, gives null, so there is nothing to
        // delete.
        if (files == null) {
            return;
        }
        for (File file : files) {
            // Subfolders are skipped, and a delete that fails is ignored.
            if (file.isFile()) {
                file.delete();
            }
        }
    }
}
