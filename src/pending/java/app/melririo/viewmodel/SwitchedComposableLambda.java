/*
 * Recompose callback with two paths, chosen by kind. With kind 0 it treats viewModel as a
 * SoundAudioSheetView and replays mainContainer, casting the three stored objects to AudioSource
 * and the two enum types. With any other kind it treats viewModel as a LayoutHolder and passes the
 * same three objects to its invoke uncast. The fields are typed Object so that one class serves
 * both shapes.
 */
package app.melririo.viewmodel;

import audio.AudioSource;
import core.Unit;
import functions.Function2;
import com.draranor.editor.data.enums.SoundViewLocalAudioType;
import com.draranor.editor.data.enums.SoundViewMainScreenOptions;
import lambdas.LayoutHolder;
import runtime.Composer;
import runtime.ModeHelper;

public final class SwitchedComposableLambda implements Function2 {
    public final Object viewModel;
    public final Object audioType;
    public final Object mainScreenOption;
    public final Object localAudioType;
    public final int flags;
    /**
     * Only 0 is special; every other value takes the LayoutHolder path in invoke.
     */
    public final int kind;


    public SwitchedComposableLambda(Object viewModel, Object audioType, Object mainScreenOption, Object localAudioType,
                                    int flags, int kind) {
        this.kind = kind;
        this.viewModel = viewModel;
        this.audioType = audioType;
        this.mainScreenOption = mainScreenOption;
        this.localAudioType = localAudioType;
        this.flags = flags;
    }

    public Object invoke(Object composerObj, Object changedObj) {
        switch (this.kind) {
            case 0: {
                // These casts throw ClassCastException if the stored objects do not match the kind
                // 0 types.
                SoundAudioSheetView svm = (SoundAudioSheetView) viewModel;
                AudioSource audioType = (AudioSource) this.audioType;
                SoundViewMainScreenOptions mainOption = (SoundViewMainScreenOptions) mainScreenOption;
                SoundViewLocalAudioType localAudioType = (SoundViewLocalAudioType) this.localAudioType;

                Composer composer = (Composer) composerObj;
                svm.mainContainer(audioType, mainOption, localAudioType, composer, ModeHelper.updateChangedFlags(flags | 1));
                return Unit.INSTANCE;
            }
            default: {
                LayoutHolder lh = (LayoutHolder) viewModel;
                Composer composer = (Composer) composerObj;
                // The flags are handled differently from case 0: the saved flags are converted
                // first and bit 1 is ORed into the result, so a conversion result of 4 reaches the
                // call as 5.
                lh.invoke(audioType, mainScreenOption, localAudioType, composer,
                        ModeHelper.updateChangedFlags(flags) | 1);
                return Unit.INSTANCE;
            }
        }
    }
}
