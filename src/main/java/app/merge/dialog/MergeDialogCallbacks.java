/*
 * Callbacks for closing the merge dialog and for picking each merge layout.
 */
package app.merge.dialog;

public interface MergeDialogCallbacks {
    void onClose();

    void onSequentialSelected();

    void onSideBySideSelected();

    void onTopBottomSelected();
}
