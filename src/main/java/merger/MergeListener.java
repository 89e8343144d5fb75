package merger;

/**
 * What MergerService tells the screens that watch a merge (ProcessingPresenter): the part being
 * processed, the percentage, success, the failure message and the end of the run.
 */
public interface MergeListener {
    void onPartProgress(int current, int total);

    void onProgressUpdate(double percent, long peak);

    void showSuccess();

    void showMessage(String message, boolean cancelled);

    void requestStop();
}
