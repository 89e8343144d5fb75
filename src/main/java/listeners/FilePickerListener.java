package listeners;

/**
 * The choice after the picked files were probed: drop the files that can't be merged, or keep
 * them all.
 */
public interface FilePickerListener {
    void onRemoveSelected();

    void onKeepAll();
}
