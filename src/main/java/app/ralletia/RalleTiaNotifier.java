/*
 * Holds the dialog's widgets and turns button clicks into RalleTiaListener calls on every
 * registered listener, choosing the call by the clicked view's id.
 */
package app.ralletia;

import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.selvivan.video_merger.R;

import mvc.ListenerRegistry;

import java.util.Collections;

public final class RalleTiaNotifier extends ListenerRegistry<RalleTiaListener> implements View.OnClickListener {
    public AudioListAdapter adapter;
    public TextView title;
    public CardView card;

    @Override
    public void onClick(View v) {
        // The switch runs once per listener. Ids other than the four buttons fall to default and
        // call nothing. The set is wrapped read-only before iterating.
        for (RalleTiaListener ralleTiaListener : Collections.unmodifiableSet(listeners)) {
            switch (v.getId()) {
                case R.id.add_one_more_btn:
                    ralleTiaListener.onDoneClicked();
                    break;
                case R.id.close_photo_add_fragment_button:
                    ralleTiaListener.onClose();
                    break;
                case R.id.delete_btn:
                    ralleTiaListener.removeExternalAudio();
                    break;
                case R.id.add_audio_btn:
                    ralleTiaListener.onAddExternalAudio();
                    break;
                default:
                    break;
            }
        }
    }

}
