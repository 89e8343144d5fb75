package home;

/** A screen whose media permission request has been answered: it shows its list, or leaves. */
public interface HomeListener {
    void showPickerFragment();

    void goBack();
}
