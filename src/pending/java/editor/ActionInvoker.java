/*
 * A no-argument action whose behaviour is picked by kind, with target cast to the type that kind
 * expects; a mismatched target throws ClassCastException. Kinds 0 and 1 pass false or true to b on
 * a state held by the settings view or the background picker. Kind 2 returns the screen's D value.
 * Any other kind wraps a new MediaDataSource for the picker activity in a MediaSourceHolder.
 */
package editor;

import Fc.z_2;

import com.brarazo.mediapicker.presentation.activity.MediaFilePickerActivity;

import editor.backgroundpicker.BackgroundPickerContent;

import mediaholder.MediaSourceHolder;

import mediaquery.MediaDataSource;

public final class ActionInvoker implements Tc.a_2 {
    public final int kind;
    public final Object target;

    public ActionInvoker(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                ExportMetaDataSettingsView ui = (ExportMetaDataSettingsView) target;
                ui.watermarkEnabled.b(false);
                return z_2.a;
            case 1:
                BackgroundPickerContent picker = (BackgroundPickerContent) target;
                picker.state.visibleState.b(true);
                return z_2.a;
            case 2:
                t3.e_2 screen = (t3.e_2) target;
                return (D3.g_2) screen.D.getValue();
            default:
                MediaFilePickerActivity activity = (MediaFilePickerActivity) target;
                MediaDataSource source = new MediaDataSource(activity);
                return new MediaSourceHolder(source);
        }
    }
}
