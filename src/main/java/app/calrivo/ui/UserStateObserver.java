/*
 * Reacts to user-state changes by reading User.isPremium() and ignoring the passed value. Premium
 * users get the placeholder hidden. Others get it shown, with a new ContextHolder started on it.
 */
package app.calrivo.ui;

import android.view.View;

import androidx.lifecycle.Observer;

import ads.ContextHolder;
import com.selvivan.video_merger.constants.User;

/**
 * Observer para el estado del usuario (premium).
 */
public final class UserStateObserver implements Observer<Object> {

    public final CalriVoController editor;

    public UserStateObserver(CalriVoController editor) {
        this.editor = editor;
    }

    @Override
    public final void onChanged(Object obj) {
        if (User.isPremium()) {
            editor.binding.placeholderView.setVisibility(View.GONE);
        } else {
            editor.binding.placeholderView.setVisibility(View.VISIBLE);
            try {
                // Each non-premium change builds and starts a fresh ContextHolder. If that fails,
                // the stack trace is printed and the placeholder stays visible.
                ContextHolder holder = new ContextHolder(
                        editor.activity, editor.binding.placeholderView, editor.activity);
                holder.start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
