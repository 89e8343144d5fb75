package app.calrivo.ui;

import android.view.View;

import androidx.lifecycle.x_2;

import ads.ContextHolder;
import com.selvivan.video_merger.constants.User;

/**
 * Observer para el estado del usuario (premium).
 */
public final class UserStateObserver implements x_2 {

    public final CalriVoController editor;

    public UserStateObserver(CalriVoController editor) {
        this.editor = editor;
    }

    /**
     * The observed value is ignored, and the decision comes only from User.a(). Exceptions while
     * showing the ad are printed and swallowed, so this callback keeps working.
     */
    @Override
    public final void a(Object obj) {
        if (User.a()) {
            editor.binding.adContainer.setVisibility(View.GONE);
        } else {
            editor.binding.adContainer.setVisibility(View.VISIBLE);
            try {
                ContextHolder holder = new ContextHolder(
                        editor.activity, editor.binding.adView, editor.activity);
                holder.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
