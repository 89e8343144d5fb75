package app.home;

/** What the home screen's tiles, buttons and drawer ask for (see MenuClickListener). */
public interface HomeActions {
    void openVideoEditor();

    void openMediaPicker();

    void showAdThenFinish();

    void checkAdCooldown();

    void onRemoveAdsClicked();

    void openOutputs();

    void showInterstitialAd();

    void hideRecommendedApps();
}
