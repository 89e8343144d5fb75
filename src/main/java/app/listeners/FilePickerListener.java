package app.listeners;

/** The two answers of a confirm dialog. */
public interface FilePickerListener {
    void onPositive();

    void onNegative();
}
