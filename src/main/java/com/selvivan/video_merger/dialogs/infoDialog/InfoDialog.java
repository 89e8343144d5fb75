/*
 * Shows a message dialog whose image, title, body text and button captions all come from the
 * argument Bundle that newInstance fills. onCreate gets the default EventBus and a fragment
 * helper. onCreateDialog then reads each argument back, hides any view whose argument is missing,
 * and gives both buttons a listener that receives this dialog. The view fields are public so those
 * listeners can reach them. Create it through newInstance, because onCreateDialog throws when no
 * arguments are set.
 */
package com.selvivan.video_merger.dialogs.infoDialog;

import helper.DialogFragmentHelper;

import app.ui.dialog2.InfoDismissClickListener;
import app.ui.dialog2.InfoPositiveClickListener;

import org.greenrobot.eventbus.EventBus;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.selvivan.video_merger.R;
import com.selvivan.video_merger.dialogs.common.DialogEnterAnimation;
import com.selvivan.video_merger.dialogs.common.DialogExitAnimation;

public class InfoDialog extends base.BaseDialog {
    public EventBus eventBus;
    public DialogFragmentHelper fragmentHelper;

    /**
     * Defaults to true, but onCreateDialog overwrites it from ARG_CANCEL_ON_OUTSIDE_CLICK before
     * applying it.
     */
    public boolean cancelOnOutsideClick = true;
    public TextView titleView;
    public TextView positiveButton;
    public TextView negativeButton;

    /**
     * Pass -1 as imageId for no image and -1 as infoType for the plain layout; any other infoType
     * moves the image next to the title. A null title or negative caption hides that view, while a
     * null content or positive caption keeps the layout's text.
     */
    public static InfoDialog newInstance(int imageId, String title, String content, String positiveButtonCaption, String negativeButtonCaption,int infoType,boolean contentIsLeftAligned,boolean cancelable) {
        InfoDialog fragment = new InfoDialog();
        Bundle args = new Bundle(8);
        args.putInt("ARG_IMAGE", imageId);
        args.putString("ARG_TITLE", title);
        args.putString("ARG_CONTENT", content);
        args.putString("ARG_POSITIVE_BUTTON_CAPTION", positiveButtonCaption);
        args.putString("ARG_NEGATIVE_BUTTON_CAPTION", negativeButtonCaption);
        args.putBoolean("ARG_CONTENT_TEXT_ALIGNMENT", contentIsLeftAligned);
        args.putInt("ARG_TYPE",infoType);
        args.putBoolean("ARG_CANCEL_ON_OUTSIDE_CLICK",cancelable);
        fragment.setArguments(args);
        fragment.enterAnimation= DialogEnterAnimation.SLIDE_IN_FROM_RIGHT;
        fragment.exitAnimation=DialogExitAnimation.SLIDE_OUT_FROM_LEFT;
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.eventBus = EventBus.getDefault();
        // Uses the host activity's support fragment manager, so the fragment must already be
        // attached here.
        this.fragmentHelper = new DialogFragmentHelper(this.requireActivity().getSupportFragmentManager());
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        if (this.getArguments() == null) {
            throw new IllegalStateException("arguments mustn't be null");
        } else {
            Dialog dialog = new Dialog(this.requireContext(), 2132018391);

            //TODO: Remove duplication
            if(getArguments()!=null)
                cancelOnOutsideClick=getArguments().getBoolean("ARG_CANCEL_ON_OUTSIDE_CLICK",true);
            // A missing ARG_CANCEL_ON_OUTSIDE_CLICK keeps true, so taps outside the dialog close
            // it.
            dialog.setCanceledOnTouchOutside(cancelOnOutsideClick);

            dialog.setContentView(R.layout.info_dialog);


            try {
                Window window = dialog.getWindow();
                if (window != null) {
                    DisplayMetrics displayMetrics = this.requireContext().getResources().getDisplayMetrics();
                    int w = displayMetrics.widthPixels;
                    // Sets the width to 80% of the screen and the height to -2, which is wrap
                    // content; a 1080-pixel-wide screen gives an 864-pixel dialog.
                    window.setLayout((int) (0.8 * (double) w), -2);
                }
            } catch (Exception e) {


                // A failure here is only reported to Crashlytics, so the dialog is still built at
                // its default size.
                FirebaseCrashlytics.getInstance().recordException(e);
            }

            ImageView imageView = (ImageView) dialog.findViewById(R.id.ic);
            this.titleView = (TextView) dialog.findViewById(R.id.txt_title);
            TextView contentView = (TextView) dialog.findViewById(R.id.txt_content);
            this.positiveButton = (TextView) dialog.findViewById(R.id.btn_positive);
            this.negativeButton = (TextView) dialog.findViewById(R.id.btn_negative);
            if (this.getArguments() != null) {
                // The standalone image shows only when an image is given and no type is set. With
                // a type, the same image is drawn beside the title instead; otherwise it is
                // hidden.
                if(getArguments().getInt("ARG_IMAGE", -1) != -1&&getArguments().getInt("ARG_TYPE",-1)==-1){
                    imageView.setVisibility(View.VISIBLE);
                    imageView.setImageResource(getArguments().getInt("ARG_IMAGE"));
                }
                else{
                    imageView.setVisibility(View.GONE);
                }


                if (this.getArguments().getString("ARG_TITLE", null) != null) {
                    this.titleView.setVisibility(View.VISIBLE);
                    this.titleView.setText(this.getArguments().getString("ARG_TITLE"));
                    // A set type switches the title to a header style: any image sits at its start
                    // with 20 px padding, the text aligns to the start, and the top margin is
                    // removed.
                    if(getArguments().getInt("ARG_TYPE",-1)!=-1){

                        if(getArguments()!=null&&getArguments().getInt("ARG_IMAGE",-1)!=-1){
                            Drawable draw=getResources().getDrawable(getArguments().getInt("ARG_IMAGE"));
                            titleView.setCompoundDrawablesRelativeWithIntrinsicBounds(draw,null,null,null);
                            titleView.setCompoundDrawablePadding(20);
                        }
                        titleView.setGravity(Gravity.START);
                        ViewGroup.MarginLayoutParams mlp=(ViewGroup.MarginLayoutParams)titleView.getLayoutParams();
                        mlp.topMargin=0;
                        titleView.setLayoutParams(mlp);
                    }


                } else {
                    // When a type is set and there is no title, the image is shown nowhere.
                    this.titleView.setVisibility(View.GONE);
                }

                if (this.getArguments().getString("ARG_CONTENT", null) != null) {
                    contentView.setText(this.getArguments().getString("ARG_CONTENT"));
                    // Start alignment applies only when requested; otherwise the content keeps the
                    // layout's gravity.
                    if(getArguments().getBoolean("ARG_CONTENT_TEXT_ALIGNMENT",false)){
                        contentView.setGravity(Gravity.START);
                    }


                }

                // Without a caption, the positive button keeps the layout's text and stays
                // visible, unlike the negative button below.
                if (this.getArguments().getString("ARG_POSITIVE_BUTTON_CAPTION", null) != null) {
                    this.positiveButton.setText(this.getArguments().getString("ARG_POSITIVE_BUTTON_CAPTION"));
                }

                if (this.getArguments().getString("ARG_NEGATIVE_BUTTON_CAPTION", null) != null) {
                    this.negativeButton.setVisibility(View.VISIBLE);
                    this.negativeButton.setText(this.getArguments().getString("ARG_NEGATIVE_BUTTON_CAPTION"));
                } else {
                    this.negativeButton.setVisibility(View.GONE);
                }
            }

            // Listeners are attached even when the negative button is hidden, and each receives
            // this dialog.
            this.positiveButton.setOnClickListener(new InfoPositiveClickListener(this));
            this.negativeButton.setOnClickListener(new InfoDismissClickListener(this));
            return dialog;
        }
    }

}
