/*
 * Builds a full-screen dialog that offers a purchase, watching an ad, a later option and a close
 * button, with its texts taken from the arguments. newInstance packs the title, content, purchase
 * item and ad title into a Bundle and picks a slide-in-from-right entry animation. onCreate gets
 * the default EventBus and a DialogFragmentHelper. onCreateDialog inflates the layout, fills the
 * texts, subscribes to the view model's purchase items and gives each button a listener object
 * built around this dialog, which can reach the dialog's public fields.
 */
package com.selvivan.video_merger.dialogs.purchaseDialog;

import helper.DialogFragmentHelper;

import org.greenrobot.eventbus.EventBus;

import app.promo.PurchaseItemsObserver;
import app.promo.PositiveClickListener;
import app.promo.NegativeClickListener;
import app.promo.NeutralClickListener;
import app.promo.PurchaseClickListener;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.selvivan.video_merger.R;
import com.selvivan.video_merger.dialogs.common.DialogEnterAnimation;

import base.BaseDialog;
import billing.ProductItem;
import db.DialogManager;

public class PurchaseDialog extends BaseDialog {
    public EventBus eventBus;
    public DialogFragmentHelper fragmentHelper;
    public ImageView closeButton;
    public TextView titleText, contentText, purchaseButton;
    public View watchAdButton, laterButton;
    public ProductItem purchaseManager;

    /**
     * Use this factory rather than the bare constructor, since onCreateDialog throws when no
     * arguments are set.
     */
    public static PurchaseDialog newInstance(String title, String content, String purchaseItem, String watchAdTitle) {
        PurchaseDialog fragment = new PurchaseDialog();
        Bundle args = new Bundle();
        args.putString("ARG_TITLE", title);
        args.putString("ARG_CONTENT", content);
        args.putString("PURCHASE_ITEM", purchaseItem);
        args.putString("WATCH_AD_TITLE", watchAdTitle);
        fragment.setArguments(args);
        // enterAnimation is inherited; setting it here makes dialogs created by this factory slide
        // in from the right.
        fragment.enterAnimation = DialogEnterAnimation.SLIDE_IN_FROM_RIGHT;
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.eventBus = EventBus.getDefault();
        this.fragmentHelper = new DialogFragmentHelper(requireActivity().getSupportFragmentManager());
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        if (getArguments() == null) {
            throw new IllegalStateException("arguments mustn't be null");
        }
        Dialog dialog = new Dialog(requireContext(), R.style.AppTheme_FullScreenDarkDialog);
        dialog.setContentView(R.layout.purchase_dialog);


        closeButton = dialog.findViewById(R.id.closeButton);
        TextView laterTitle = dialog.findViewById(R.id.laterTitle);
        laterButton = dialog.findViewById(R.id.laterButton);
        titleText = dialog.findViewById(R.id.titleText);
        contentText = dialog.findViewById(R.id.contentText);
        watchAdButton = dialog.findViewById(R.id.watchAdButton);
        purchaseButton = dialog.findViewById(R.id.purchaseButton);
        TextView purchaseTitle = dialog.findViewById(R.id.purchaseTitle);
        TextView watchAdTitle = dialog.findViewById(R.id.watchAdTitle);

        if (getArguments() != null) {
            // Bundle.getString falls back to the string resource when a key is absent or holds
            // null, so a bundle with only some keys still fills every label. ARG_TITLE goes into
            // purchaseTitle and ARG_CONTENT into laterTitle; titleText and contentText are looked
            // up but keep their layout text here.
            purchaseTitle.setText(getArguments().getString("ARG_TITLE", getString(R.string.remove_ad)));
            laterTitle.setText(getArguments().getString("ARG_CONTENT", getString(R.string.dummy_text_small)));
            watchAdTitle.setText(getArguments().getString("WATCH_AD_TITLE",getString(R.string.watch_ad_to_remove_ad_for)));
        }

        // The observer is registered with the activity as its lifecycle owner, so it stays
        // attached for the activity's lifetime rather than the dialog's.
        DialogManager.getInstance().getViewModel(
                requireActivity()).purchaseItems.observe(requireActivity(), new PurchaseItemsObserver(this));

        purchaseButton.setOnClickListener(new PositiveClickListener(this));

        watchAdButton.setOnClickListener(new NegativeClickListener(this));

        closeButton.setOnClickListener(new NeutralClickListener(this));

        laterButton.setOnClickListener(new PurchaseClickListener(this));

        try {
            Window window = dialog.getWindow();
            if (window != null) {
                // Sizes the window to 80% of the screen width with wrapped height, so 1080 px
                // gives 864 px. Any exception while sizing is recorded to Crashlytics, and the
                // dialog is still returned.
                int width = (int) (requireContext().getResources().getDisplayMetrics().widthPixels * 0.80);
                window.setLayout(width, LinearLayout.LayoutParams.WRAP_CONTENT);
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return dialog;
    }
}
