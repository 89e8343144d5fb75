/*
 * Turns a composer and a changed-flags integer into a call on one of two composables, chosen by
 * kind, so one class can act as the re-render callback for two unrelated owners. The target's type
 * must match the kind, or the cast throws ClassCastException.
 */
package app.editor.viewmodel;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import app.ui.soundaudio.SoundAudioItemView;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ComposableSlot implements Function2 {
    public final int kind;
    public final Object target;

    public ComposableSlot(int i, int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        // Kind 0 calls EditorFeaturePanel.renderWhenLoaded, and any other kind calls
        // SoundAudioItemView.LoadingStateContent.
        switch (this.kind) {
            case 0:
                EditorFeaturePanel owner = (EditorFeaturePanel) this.target;
                Composer composerObj = (Composer) composer;
                ((Integer) changed).getClass();
                // The flags are rebuilt from the constant 1, so the incoming changed value only
                // has to be an Integer and is never passed on.
                int i = RecomposeScopeImplKt.updateChangedFlags(1);

                owner.renderWhenLoaded(composerObj, i);
                return Unit.INSTANCE;
            default:
                SoundAudioItemView view = (SoundAudioItemView) this.target;
                Composer composerObj1 = (Composer) composer;
                ((Integer) changed).getClass();

                view.LoadingStateContent(composerObj1, RecomposeScopeImplKt.updateChangedFlags(1));
                return Unit.INSTANCE;
        }
    }
}
