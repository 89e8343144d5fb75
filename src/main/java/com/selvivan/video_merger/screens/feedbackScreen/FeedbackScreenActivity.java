/*
 * Builds the feedback screen in onCreate by inflating the layout into a FeedbackView, wiring its
 * click and text listeners, and creating a FeedbackPresenter tied to the host activity, a dialog
 * helper and the default EventBus. The view and presenter are kept in fields that every later
 * callback reads, so onCreate has to run before them. onStart and onStop register and unregister
 * the presenter with both the view and the event bus, so it receives events only while the
 * activity is started. onActivityResult fills the email field from the authAccount extra returned
 * for request code 1.
 */
package com.selvivan.video_merger.screens.feedbackScreen;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.selvivan.video_merger.R;
import com.selvivan.video_merger.common.CustomApplication;
import com.selvivan.video_merger.screens.common.Event;

import base.BaseActivity;
import helper.ActivityCallbackHelper;
import helper.DialogFragmentHelper;
import base.ActivityComponents;
import org.greenrobot.eventbus.EventBus;
import app.feedback.FeedbackBackCallback;
import app.feedback.FeedbackClickListener;
import app.feedback.FeedbackPresenter;
import app.feedback.FeedbackTextWatcher;
import app.feedback.FeedbackView;

public class FeedbackScreenActivity extends BaseActivity {

    public FeedbackView feedbackView;
    public FeedbackPresenter feedbackPresenter;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LayoutInflater inflater = activityComponents().screenComponents().layoutInflater;
        FeedbackView view = new FeedbackView();
        // Kept equal to the LengthFilter limit applied to the message field below, so both numbers
        // change together.
        view.maxMessageLength = 1000;
        View root = inflater.inflate(2131558502, null, false);
        view.rootView = root;
        view.contentLayout = (LinearLayout) root.findViewById(2131362325);
        view.titleText = (TextView) root.findViewById(2131362561);
        view.characterCountText = (TextView) root.findViewById(2131362011);
        view.email = (EditText) root.findViewById(2131362157);
        view.feedbackMessage = (EditText) root.findViewById(2131362159);
        view.submitButton = (Button) root.findViewById(2131361979);
        view.backButton = (ImageButton) root.findViewById(2131362914);
        view.progressView = root.findViewById(R.id.feedback_progress);
        // Sending stays disabled until a message is typed
        view.submitButton.setEnabled(false);
        view.submitButton.setOnClickListener(new FeedbackClickListener(view, Event.ON_FEEDBACK_SEND_BTN_CLICKED));
        view.backButton.setOnClickListener(new FeedbackClickListener(view, Event.ON_FEEDBACK_BACK_BTN_CLICKED));
        // Shows the count for the still empty message before the text watcher reports any edit.
        view.updateCharacterCount(0);
        // Longer input, including pasted text, is cut to 1000 characters by the filter.
        view.feedbackMessage.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1000)});
        view.feedbackMessage.addTextChangedListener(new FeedbackTextWatcher(view));
        feedbackView = view;

        ActivityComponents components = activityComponents();
        // The cast assumes the host is a FragmentActivity; the support fragment manager and the
        // back dispatcher used below both come from it.
        FragmentActivity activity = (FragmentActivity) components.host;
        ActivityCallbackHelper callbackHelper = new ActivityCallbackHelper(activity);
        FeedbackPresenter presenter = new FeedbackPresenter();
        presenter.host = activity;
        presenter.dialogFactory = callbackHelper;
        presenter.dialogManager = new DialogFragmentHelper(activity.getSupportFragmentManager());
        presenter.mergeHandler = EventBus.getDefault();
        feedbackPresenter = presenter;

        // The one FeedbackView becomes both the presenter's binding and the content view, so
        // presenter and screen act on the same view tree.
        setContentView((View) (presenter.binding = feedbackView).rootView);

        String title = activity.getResources().getString(2131952007);
        presenter.binding.titleText.setText(title);
        presenter.binding.contentLayout.setVisibility(View.VISIBLE);
        // The cast assumes the application class is CustomApplication; the presenter becomes the
        // listener of the load callback taken from its adHelper.
        presenter.infoRetriever = ((CustomApplication) activity.getApplication()).adHelper.loadCallbackHolder().getLoadCallback();
        presenter.infoRetriever.setListener(presenter);
        // Back presses go to the presenter through the dispatcher, with the callback bound to the
        // activity as lifecycle owner.
        activity.getOnBackPressedDispatcher().addCallback(activity, new FeedbackBackCallback(presenter));
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        FeedbackPresenter presenter = feedbackPresenter;
        // Shows the account name returned for request code 1
        if (requestCode == 1 && resultCode == RESULT_OK) {
            String accountName = data.getStringExtra("authAccount");
            // The returned account name replaces whatever email text was already typed.
            presenter.binding.email.setText(accountName);
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        FeedbackPresenter presenter = feedbackPresenter;
        // Registration repeats on every start and is undone in onStop, keeping the pair balanced.
        presenter.binding.registerListener(presenter);
        presenter.mergeHandler.register(presenter);
    }

    @Override
    public final void onStop() {
        super.onStop();
        FeedbackPresenter presenter = feedbackPresenter;
        // Mirrors onStart; EventBus rejects registering the same subscriber twice, so this
        // unregister must stay.
        presenter.binding.unregisterListener(presenter);
        presenter.mergeHandler.unregister(presenter);
    }
}
