/*
 * Captures the arguments of one SoundAudioSheetView.audioListView call so that it can be run again
 * with a Composer supplied later. When invoked, it passes the stored option, audio type, volume
 * and item list on unchanged.
 */
package app.melririo.viewmodel;

import core.Unit;
import functions.Function2;
import runtime.Composer;
import runtime.ModeHelper;
import com.draranor.editor.data.enums.SoundViewLocalAudioType;
import com.draranor.editor.data.enums.SoundViewMainScreenOptions;

import java.util.List;

public final class ApplyAudioTypeLambda implements Function2 {
    public final SoundViewLocalAudioType localAudioType;
    public final SoundViewMainScreenOptions mainScreenOption;
    public final List items;
    public final SoundAudioSheetView viewModel;
    public final float volume;

    public ApplyAudioTypeLambda(SoundAudioSheetView viewModel, SoundViewMainScreenOptions mainScreenOption, SoundViewLocalAudioType localAudioType, float volume, List items, int changed) {
        this.viewModel = viewModel;
        this.mainScreenOption = mainScreenOption;
        this.localAudioType = localAudioType;
        this.volume = volume;
        this.items = items;
    }

    public Object invoke(Object composerObj, Object changedObj) {
        Composer composer = (Composer) composerObj;
        // The flags come from ModeHelper.updateChangedFlags(1) on every call, and the changedObj
        // argument is not read.
        viewModel.audioListView(this.mainScreenOption, this.localAudioType, this.volume, this.items, composer, ModeHelper.updateChangedFlags(1));
        return Unit.INSTANCE;
    }
}
