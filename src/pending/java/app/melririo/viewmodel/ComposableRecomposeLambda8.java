/*
 * Replays mainOptionLabel for one captured main screen option on the Composer given to invoke.
 */
package app.melririo.viewmodel;

import core.Unit;
import functions.Function2;
import com.draranor.editor.data.enums.SoundViewMainScreenOptions;
import runtime.Composer;
import runtime.ModeHelper;

public final class ComposableRecomposeLambda8 implements Function2 {
    public final SoundAudioSheetView viewModel;
    public final SoundViewMainScreenOptions mainScreenOption;

    /**
     * The mainOption parameter fills the mainScreenOption field, and the changed value is accepted
     * but not kept.
     */
    public ComposableRecomposeLambda8(SoundAudioSheetView viewModel, SoundViewMainScreenOptions mainOption, int changed) {
        this.viewModel = viewModel;
        this.mainScreenOption = mainOption;
    }

    public Object invoke(Object composerObj, Object changedObj) {
        Composer composer = (Composer) composerObj;
        viewModel.mainOptionLabel(this.mainScreenOption, composer, ModeHelper.updateChangedFlags(1));
        return Unit.INSTANCE;
    }
}
