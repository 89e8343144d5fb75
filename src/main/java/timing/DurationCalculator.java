package timing;

import com.selvivan.video_merger.mergerModule.mergerCommandFactory.MergeCommandHelper;
import com.selvivan.video_merger.mergerModule.model.InputFile;

import java.util.List;

/**
 * Trimmed lengths of the merge inputs in milliseconds, up to and including index lastIndex; -1
 * takes every input.
 */
public final class DurationCalculator {
    private final List<InputFile> inputFiles;

    public DurationCalculator(List<InputFile> inputFiles) {
        this.inputFiles = inputFiles;
    }

    private long trimmed(InputFile file) {
        long duration = file.getDuration();
        return MergeCommandHelper.percentOf(duration, file.getEndOffset())
                - MergeCommandHelper.percentOf(duration, file.getStartOffset());
    }

    private int last(int lastIndex) {
        return lastIndex < 0 ? inputFiles.size() - 1 : Math.min(lastIndex, inputFiles.size() - 1);
    }

    /** Clips played one after another: their lengths add up. */
    public long sequentialDuration(int lastIndex) {
        long total = 0;
        for (int i = 0; i <= last(lastIndex); i++) {
            total += trimmed(inputFiles.get(i));
        }
        return total;
    }

    /** Clips shown together: the longest one, with its start delay. */
    public long parallelDuration(int lastIndex) {
        long longest = 0;
        for (int i = 0; i <= last(lastIndex); i++) {
            InputFile file = inputFiles.get(i);
            longest = Math.max(longest, file.getStartDelay() + trimmed(file));
        }
        return longest;
    }
}
