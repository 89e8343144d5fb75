/*
 * A no-argument action picked by kind. Kind 0 sets changed on the owning settings view's current
 * export settings, and any other kind passes false to b on the background picker's visibleState.
 * target must match the type the kind expects, or the cast throws.
 */
package editor;

import Fc.z_2;

import editor.backgroundpicker.BackgroundPickerContent;

public final class ToggleAction implements Tc.a_2 {
    public final int kind;
    public final Object target;

    public ToggleAction(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                ExportMetaDataSettingsView view = (ExportMetaDataSettingsView) target;
                view.exportSettings.current.changed = true;
                return z_2.a;
            default:
                BackgroundPickerContent picker = (BackgroundPickerContent) target;
                picker.state.visibleState.b(false);
                return z_2.a;
        }
    }
}
