/*
 * A four-way restart callback keyed by mode: 0 shows the editor dialog, 1 renders the watermark
 * row, 2 calls openWhatsApp on the support links, and any other mode renders the volume panel
 * header. Each branch casts the target to its own type, so the target must match the mode.
 */
package app.editor.viewmodel;

import Fc.Unit;
import Tc.Function2;
import app.animation.VolumeControlPanel;
import app.editor.toolmenu.SupportLinks;
import editor.ExportMetaDataSettingsView;
import f0.Composer;
import f0.RecomposeScopeImplKt;

public final class TargetDispatch implements Function2 {
    public final int $mode;
    public final Object target;

    /**
     * Only the second int is stored, as the mode, so no caller flags reach the branches below.
     */
    public TargetDispatch(int i, int i2, Object obj) {
        this.$mode = i2;
        this.target = obj;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        switch (this.$mode) {
            case 0:
                EditorDialogView editorDialogView = (EditorDialogView) this.target;
                ((Integer) p2).intValue();
                // Modes 0, 1 and 3 pass the constant 1 to updateChangedFlags rather than any
                // stored flags.
                editorDialogView.Show((Composer) p1, RecomposeScopeImplKt.updateChangedFlags(1));
                return Unit.INSTANCE;
            case 1:
                ExportMetaDataSettingsView exportMetaDataSettingsView = (ExportMetaDataSettingsView) this.target;
                ((Integer) p2).intValue();
                exportMetaDataSettingsView.WatermarkRow((Composer) p1, RecomposeScopeImplKt.updateChangedFlags(1));
                return Unit.INSTANCE;
            case 2:
                SupportLinks supportLinks = (SupportLinks) this.target;
                ((Integer) p2).intValue();
                // This branch alone passes 7, the low three bits set, to updateChangedFlags.
                supportLinks.openWhatsApp((Composer) p1, RecomposeScopeImplKt.updateChangedFlags(7));
                return Unit.INSTANCE;
            default:
                VolumeControlPanel volumeControlPanel = (VolumeControlPanel) this.target;
                ((Integer) p2).intValue();
                volumeControlPanel.renderHeader((Composer) p1, RecomposeScopeImplKt.updateChangedFlags(1));
                return Unit.INSTANCE;
        }
    }
}
