package app.feedback;

/** The feedback screen's buttons. */
public interface FeedbackActions {
    void onSubmitClicked();

    void onBackClicked();
}
