/*
 * Replays selectedContent with the captured main screen option and local audio type on the
 * Composer given to invoke.
 */
package app.melririo.viewmodel;

import core.Unit;
import functions.Function2;
import com.draranor.editor.data.enums.SoundViewLocalAudioType;
import com.draranor.editor.data.enums.SoundViewMainScreenOptions;
import runtime.Composer;
import runtime.ModeHelper;

public final class ComposableRecomposeLambda7 implements Function2 {
    public final SoundAudioSheetView viewModel;
    public final SoundViewMainScreenOptions mainScreenOption;
    public final SoundViewLocalAudioType localAudioType;
    public final int flags;

    public ComposableRecomposeLambda7(SoundAudioSheetView viewModel, SoundViewMainScreenOptions mainScreenOption, SoundViewLocalAudioType localAudioType, int flags) {
        this.viewModel = viewModel;
        this.mainScreenOption = mainScreenOption;
        this.localAudioType = localAudioType;
        this.flags = flags;
    }

    public Object invoke(Object composerObj, Object changedObj) {
        Composer composer = (Composer) composerObj;
        // Unlike the fixed-flag lambdas, this keeps the caller's flags and only adds bit 1: flags
        // of 0 become 1 and flags of 4 become 5. The result then passes through
        // ModeHelper.updateChangedFlags.
        int changedFlags = ModeHelper.updateChangedFlags(flags | 1);
        // Both enum values are passed exactly as captured, so a null stored here reaches
        // selectedContent as null.
        viewModel.selectedContent(this.mainScreenOption, this.localAudioType, composer, changedFlags);
        return Unit.INSTANCE;
    }
}
