package app.feedback;

import androidx.activity.OnBackPressedCallback;

/** System back goes the way of the screen's Back button. */
public final class FeedbackBackCallback extends OnBackPressedCallback {
    public final FeedbackPresenter presenter;

    public FeedbackBackCallback(FeedbackPresenter presenter) {
        super(true);
        this.presenter = presenter;
    }

    @Override
    public void handleOnBackPressed() {
        presenter.onBackClicked();
    }
}
