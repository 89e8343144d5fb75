/*
 * Replays header with the captured AudioSource and content callback against the Composer supplied
 * to invoke. It passes the saved flags, with bit 1 set, through updateChangedFlags.
 */
package app.melririo.viewmodel;

import audio.AudioSource;
import core.Unit;
import functions.Function2;
import functions.NoArgFunction;
import runtime.Composer;
import runtime.ModeHelper;

public final class ComposableRecomposeLambda6 implements Function2 {
    public final SoundAudioSheetView viewModel;
    public final AudioSource audioSource;
    public final NoArgFunction content;
    public final int flags;

    public ComposableRecomposeLambda6(SoundAudioSheetView viewModel, AudioSource audioSource, NoArgFunction content, int flags) {
        this.viewModel = viewModel;
        this.audioSource = audioSource;
        this.content = content;
        this.flags = flags;
    }

    public Object invoke(Object composerObj, Object changedObj) {
        Composer composer = (Composer) composerObj;
        // The content function is forwarded as an object, and header decides whether and when to
        // run it.
        viewModel.header(this.audioSource, this.content, composer, ModeHelper.updateChangedFlags(flags | 1));
        return Unit.INSTANCE;
    }
}
