package listeners;

/** The home presenter's dialogs and links. */
public interface HomeListener {
    void closeAdFrequencyState();

    void showExitDialog();

    void openIosAppLink();

    void showErrorDialog();
}
