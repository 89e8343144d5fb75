package listeners;

/** The home presenter's dialogs and links. */
public interface HomeListener {
    void closeAdFrequencyState();

    void showExitDialog();

    void openIosAppLink();

    void showErrorDialog();

    /** The home screen started or resumed: the offer prompt is checked. */
    void onStart();

    void onResume();
}
