/*
 * Re-runs one of two composables chosen by caseIndex. For 0 it calls
 * MediaPickerScreen.setPickerConfig with a PickMode and a SelectionListener; otherwise it calls
 * EditorScreen.GifImage with a String and a Context. The three Object fields are reinterpreted per
 * case, so the constructor arguments must match caseIndex or invoke throws ClassCastException.
 */
package app.mediapicker.ui;

import Fc.Unit;
import android.content.Context;
import app.ui.master.EditorScreen;
import com.draranor.mediaPicker.data.enums.PickMode;
import editor.listeners.SelectionListener;
import f0.Composer;
import f0.O0_2;

// Recomposition callback; caseIndex selects the composable that is re-run.
public final class PickModeComposable implements Tc.Function2 {

    public final Object owner;
    public final Object mode;
    public final Object listener;
    public final int caseIndex;

    /**
     * The flags argument is not stored; both cases pass O0_2.a(1) regardless of it.
     */
    public PickModeComposable(Object owner, Object mode, Object listener, int flags, int caseIndex) {
        this.caseIndex  = caseIndex;
        this.owner      = owner;
        this.mode       = mode;
        this.listener   = listener;
    }

    @Override
    public Object invoke(Object arg0, Object arg1) {
        switch (caseIndex) {
            case 0: {
                MediaPickerScreen screen = (MediaPickerScreen) this.owner;
                PickMode pickMode        = (PickMode)         this.mode;
                SelectionListener listener= (SelectionListener) this.listener;
                Composer composer        = (Composer)         arg0;
                ((Integer) arg1).getClass();

                int changedFlags = O0_2.a(1);
                screen.setPickerConfig(pickMode, listener, composer, changedFlags);
                return Unit.a;
            }
            default: {
                EditorScreen screen = (EditorScreen) this.owner;
                String url           = (String)         this.mode;
                Context context      = (Context)        this.listener;
                Composer composer   = (Composer)       arg0;
                ((Integer) arg1).getClass();

                int changedFlags = O0_2.a(1);
                screen.GifImage(url, context, composer, changedFlags);
                return Unit.a;
            }
        }
    }
}
